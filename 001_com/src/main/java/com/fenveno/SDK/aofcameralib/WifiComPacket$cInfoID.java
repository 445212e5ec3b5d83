/*
 * Setting identifiers: INFO_ID_ALL is 0, the individual settings take 1 to 29 with no gaps, and
 * INFO_ID_MAX (30) is one past the last. Each of the 29 individual ids corresponds by name to one
 * of the 29 public setting fields of cWifi_Info, such as INFO_ID_EV and ev or INFO_ID_MOVIE_SIZE
 * and mov_size.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cInfoID
{

    /**
     * INFO_ID_ALL (0) is also the default of an int field, so a fresh cWifi_Info's infoID equals
     * INFO_ID_ALL.
     */
    public static final int INFO_ID_ALL = 0;
    public static final int INFO_ID_ANIMAL_CAP = 24;
    public static final int INFO_ID_APERTURE = 4;
    public static final int INFO_ID_ASCN = 20;
    public static final int INFO_ID_BLINK = 19;
    public static final int INFO_ID_BURST_CAPTURE = 25;
    public static final int INFO_ID_CAPTURE_SIZE = 10;
    public static final int INFO_ID_CAP_MODE = 16;
    public static final int INFO_ID_CAP_OP_MODE = 18;
    public static final int INFO_ID_COLOR_FILTER = 14;
    public static final int INFO_ID_CS_ASPECT_RATIO = 21;
    public static final int INFO_ID_EV = 1;
    public static final int INFO_ID_FACE_DETECT = 22;
    public static final int INFO_ID_FLASH = 9;
    public static final int INFO_ID_FOV = 13;
    public static final int INFO_ID_IMG_QUALITY = 12;
    public static final int INFO_ID_ISO = 2;
    public static final int INFO_ID_LOOP_RECORD = 26;
    public static final int INFO_ID_MAX = 30;
    public static final int INFO_ID_MOTION_DETECT = 27;
    public static final int INFO_ID_MOVIE_SIZE = 11;
    public static final int INFO_ID_NOTIFY_G_SENSOR = 29;
    public static final int INFO_ID_PERIOD_CAP = 6;
    public static final int INFO_ID_SAVE_RAW = 23;
    public static final int INFO_ID_SCENE = 15;
    public static final int INFO_ID_SELF_CAP_MODE = 17;
    public static final int INFO_ID_SHUTTER = 3;
    public static final int INFO_ID_TIME_LAPSE_REC = 7;
    public static final int INFO_ID_UNFOLD_MODE = 28;
    public static final int INFO_ID_WB = 8;
    public static final int INFO_ID_ZOOM = 5;
    final WifiComPacket packet;

    public WifiComPacket$cInfoID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
