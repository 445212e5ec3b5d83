/*
 * System message codes, all negative as Java ints. Thirty-five of the 41 codes form one gap-free
 * run from -1879048191 (DSC_ERR_DISK_FAIL) to -1879048157 (DSC_ERR_DC_OUT); the other six sit in
 * small groups near -1879044095, -1879039999 and -1879035903. None equals any cCOMM_SYN_ACK value.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cNOTIFY_DSC_SYSTEM_MSG
{

    /**
     * Within the run the capture and record codes interleave: CAP_START, REC_START, CAP_READY,
     * REC_READY, CAP_FINAL, REC_FINAL and then DSC_ACTION_FINAL take -1879048173 to -1879048167 in
     * that order.
     */
    public static final int DSC_ACTION_CAP_FINAL = -1879048169;
    public static final int DSC_ACTION_CAP_READY = -1879048171;
    public static final int DSC_ACTION_CAP_START = -1879048173;
    public static final int DSC_ACTION_FINAL = -1879048167;
    public static final int DSC_ACTION_REC_FINAL = -1879048168;
    public static final int DSC_ACTION_REC_READY = -1879048170;
    public static final int DSC_ACTION_REC_START = -1879048172;
    public static final int DSC_ERR_AV_IN = -1879048185;
    public static final int DSC_ERR_AV_OUT = -1879048184;
    public static final int DSC_ERR_BATTERY_END_LEVEL = -1879048176;
    public static final int DSC_ERR_BATTERY_TEMPER = -1879035903;
    public static final int DSC_ERR_BUSY_REJECT = -1879048174;
    public static final int DSC_ERR_CARD_IN = -1879048183;
    public static final int DSC_ERR_CARD_IS_NOT_FORMAT = -1879044095;
    public static final int DSC_ERR_CARD_OUT = -1879048182;
    /**
     * Name pairs are not always number neighbours: DSC_ERR_DC_IN is -1879048177 but DSC_ERR_DC_OUT
     * is -1879048157, the run's last value, so ranges cannot be assumed from names.
     */
    public static final int DSC_ERR_DC_IN = -1879048177;
    public static final int DSC_ERR_DC_OUT = -1879048157;
    public static final int DSC_ERR_DISK_FAIL = -1879048191;
    public static final int DSC_ERR_DISK_FULL = -1879048190;
    public static final int DSC_ERR_DISK_PROTECT = -1879048188;
    public static final int DSC_ERR_HDMI_IN = -1879048181;
    public static final int DSC_ERR_HDMI_OUT = -1879048180;
    public static final int DSC_ERR_HIGH_FPS = -1879048158;
    public static final int DSC_ERR_LENS_ERROR = -1879048186;
    public static final int DSC_ERR_LENS_PARKING = -1879039999;
    public static final int DSC_ERR_LENS_REINSTALL = -1879039997;
    public static final int DSC_ERR_LENS_UNSUPPORT = -1879039998;
    public static final int DSC_ERR_MAX_FOLDER = -1879048187;
    public static final int DSC_ERR_MDL = -1879048175;
    public static final int DSC_ERR_NAND_FULL = -1879048189;
    public static final int DSC_ERR_POWER_SAVING = -1879035902;
    public static final int DSC_ERR_SIZE_LIMIT = -1879048162;
    public static final int DSC_ERR_SLOW_CARD = -1879048163;
    public static final int DSC_ERR_TIME_LIMIT = -1879048164;
    public static final int DSC_ERR_USB_IN = -1879048179;
    public static final int DSC_ERR_USB_OUT = -1879048178;
    public static final int DSC_INTERRUPT_EVENT = -1879048165;
    public static final int DSC_MSG_FW_UPDATE_FAIL = -1879048159;
    public static final int DSC_MSG_FW_UPDATE_SUCCESS = -1879048160;
    public static final int DSC_MSG_POWER_OFF = -1879048166;
    public static final int DSC_NOTIFY_POSITION_RESULT = -1879048161;
    final WifiComPacket packet;

    public WifiComPacket$cNOTIFY_DSC_SYSTEM_MSG(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
