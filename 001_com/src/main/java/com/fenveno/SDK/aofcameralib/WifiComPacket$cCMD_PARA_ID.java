/*
 * Parameter identifiers in two gap-free blocks: 1 to 18 for the sync/ack, APP_STATUS_ and
 * DSC_STATUS_ items, and 1000 to 1014 for the APP_ID_, CAP_, REC_, delete, live stream, focus,
 * lens, regen, SSID, password and AAR items. Each number appears once within this class.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCMD_PARA_ID
{

    public static final int AAR_TYPE_ID = 1014;
    public static final int APP_ID_DEV_NAME = 1011;
    public static final int APP_ID_TIME = 1000;
    public static final int APP_STATUS_ID_GPS = 3;
    public static final int APP_STATUS_ID_MODE = 2;
    public static final int APP_STATUS_ID_SESSION = 4;
    /**
     * The 1000 block overlaps cCommandID's 1001 to 1029 range, e.g. CAP_STATUS_ID and
     * CMD_ID_SEND_APP_STATUS are both 1001, so a number alone does not tell which table it belongs
     * to.
     */
    public static final int CAP_STATUS_ID = 1001;
    public static final int COMM_ID_SYN_ACK = 1;
    public static final int DEL_FILES_ID = 1003;
    /**
     * DSC_STATUS_ID_ values run 5 to 18 without gaps; declared alphabetically here, in numeric
     * order they go PROTOCOL_VER, OPERAT_MODE, NETWORK_STATUS, BATTERY_USAGE, BATTERY_STATUS and
     * onward to G_SENSOR_ANGLE.
     */
    public static final int DSC_STATUS_ID_BATTERY_STATUS = 9;
    public static final int DSC_STATUS_ID_BATTERY_USAGE = 8;
    public static final int DSC_STATUS_ID_CAPTURE_NUMBEROFSHOTS = 11;
    public static final int DSC_STATUS_ID_EP_ORIENTATION = 14;
    public static final int DSC_STATUS_ID_FLASH_STATUS = 12;
    public static final int DSC_STATUS_ID_G_SENSOR_ACC = 17;
    public static final int DSC_STATUS_ID_G_SENSOR_ANGLE = 18;
    public static final int DSC_STATUS_ID_LIVE_STATUS = 15;
    public static final int DSC_STATUS_ID_NETWORK_STATUS = 7;
    public static final int DSC_STATUS_ID_OPERAT_MODE = 6;
    public static final int DSC_STATUS_ID_PROTOCOL_VER = 5;
    public static final int DSC_STATUS_ID_REMAINING_RECORD_TIME = 10;
    public static final int DSC_STATUS_ID_STORAGE_TYPE = 13;
    public static final int DSC_STATUS_ID_TOTAL_RECORD_TIME = 16;
    public static final int LIVESTREAM_RESOLUTION_ID = 1005;
    public static final int LIVESTREAM_TYPE_ID = 1004;
    public static final int PASSWD_TYPE_ID = 1013;
    public static final int REC_STATUS_ID = 1002;
    public static final int REGEN_FILES_ID = 1010;
    public static final int REGEN_TYPE_ID = 1009;
    public static final int SET_FOCUS_X_ID = 1006;
    public static final int SET_FOCUS_Y_ID = 1007;
    public static final int SET_LENS_ID = 1008;
    public static final int SSID_TYPE_ID = 1012;
    final WifiComPacket packet;

    public WifiComPacket$cCMD_PARA_ID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
