/*
 * Command identifiers grouped by thousands: 1001 to 1029 with no gaps, 2001 and 2002 for the
 * MOBILE ids, 3001 to 3004 for the NOTIFY_DSC ids, and 9998 and 9999 at the top. Each number is
 * used once in this class.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCommandID
{

    /**
     * Constants are listed alphabetically; the 1000 block in numeric order starts SEND_APP_STATUS
     * 1001, GET_DSC_STATUS 1002, SEND_DATE_TIME 1003, GET_DSC_PARM 1004 and SET_DSC_PARM 1005.
     */
    public static final int CMD_ID_CANCEL_DOWNLOAD_FILE = 1012;
    public static final int CMD_ID_CAPTURE = 1007;
    public static final int CMD_ID_DEL_FILE = 1013;
    public static final int CMD_ID_DOWNLOAD_FILE = 1011;
    public static final int CMD_ID_FORMAT_SD = 1018;
    public static final int CMD_ID_GET_DSC_KEY = 1020;
    public static final int CMD_ID_GET_DSC_PARM = 1004;
    public static final int CMD_ID_GET_DSC_STATUS = 1002;
    public static final int CMD_ID_GET_MOBILE_DEV_NAME = 2001;
    public static final int CMD_ID_GET_MOBILE_HEARTBEAT = 2002;
    public static final int CMD_ID_GET_NFC_AAR = 1024;
    public static final int CMD_ID_GET_PRIVATE_PROFILE = 1022;
    public static final int CMD_ID_GET_THUMBNAIL = 1006;
    public static final int CMD_ID_GET_UPDATE_FW_INFOR = 1029;
    public static final int CMD_ID_GET_VIDEO_ENC_ATTR = 1026;
    public static final int CMD_ID_LIVE_STREAM = 1009;
    /**
     * CMD_ID_MAX (9999) is the highest value here, one above CMD_ID_RESPONSE_ERROR, so every other
     * id is below it.
     */
    public static final int CMD_ID_MAX = 9999;
    public static final int CMD_ID_MOVIE_RECORD = 1008;
    /**
     * CMD_ID_NOTIFY_APP_SYSTEM_MSG sits at 1017 in the 1000 block, apart from the 3000-block
     * NOTIFY_DSC ids, so grouping by name prefix and grouping by number disagree here.
     */
    public static final int CMD_ID_NOTIFY_APP_SYSTEM_MSG = 1017;
    public static final int CMD_ID_NOTIFY_DSC_NFC_AAR = 3004;
    public static final int CMD_ID_NOTIFY_DSC_PARA_CHANGE = 3001;
    public static final int CMD_ID_NOTIFY_DSC_STATUS = 3002;
    public static final int CMD_ID_NOTIFY_DSC_SYSTEM_MSG = 3003;
    public static final int CMD_ID_PLAYBACK_MOVIE = 1010;
    public static final int CMD_ID_REGEN_THM_SCN = 1021;
    public static final int CMD_ID_RESET = 1019;
    public static final int CMD_ID_RESPONSE_ERROR = 9998;
    public static final int CMD_ID_SEND_APP_STATUS = 1001;
    public static final int CMD_ID_SEND_DATE_TIME = 1003;
    public static final int CMD_ID_SET_DSC_CAP_OPERAT_MODE = 1016;
    public static final int CMD_ID_SET_DSC_PARM = 1005;
    public static final int CMD_ID_SET_LENS = 1015;
    public static final int CMD_ID_SET_NFC_AAR = 1025;
    public static final int CMD_ID_SET_PRIVATE_PROFILE = 1023;
    public static final int CMD_ID_SET_VIDEO_ENC_ATTR = 1027;
    public static final int CMD_ID_START_UPDATE_FW = 1028;
    public static final int CMD_ID_TOUCH_FOCUS = 1014;
    final WifiComPacket packet;

    public WifiComPacket$cCommandID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
