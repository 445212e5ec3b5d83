/*
 * Result codes 1 to 17 with no gaps. Codes 8 to 13 and 14 to 17 follow the same order as
 * ACK_DISK_PROTECT to ACK_FLASH_NOT_READY and ACK_LENS_PARKING to ACK_LENS_ERROR in cCOMM_SYN_ACK,
 * but these are small positive ints while those are negative, so values cannot be passed from one
 * set to the other.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cSET_DSC_RESULT
{

    public static final int SET_DSC_RESULT_ACCEPT = 6;
    public static final int SET_DSC_RESULT_ACTION = 4;
    public static final int SET_DSC_RESULT_BATTERY_END_LEVEL = 12;
    public static final int SET_DSC_RESULT_BUSY = 3;
    public static final int SET_DSC_RESULT_DISK_FULL = 9;
    public static final int SET_DSC_RESULT_DISK_PROTECT = 8;
    public static final int SET_DSC_RESULT_FAIL = 2;
    public static final int SET_DSC_RESULT_FINAL = 5;
    public static final int SET_DSC_RESULT_FLASH_NOT_READY = 13;
    public static final int SET_DSC_RESULT_LENS_ERROR = 17;
    public static final int SET_DSC_RESULT_LENS_PARKING = 14;
    public static final int SET_DSC_RESULT_LENS_REINSTALL = 16;
    public static final int SET_DSC_RESULT_LENS_UNSUPPORT = 15;
    public static final int SET_DSC_RESULT_MAX_FOLDER = 11;
    public static final int SET_DSC_RESULT_NAND_FULL = 10;
    public static final int SET_DSC_RESULT_NOT_SUPPORT = 7;
    public static final int SET_DSC_RESULT_OK = 1;
    final WifiComPacket packet;

    public WifiComPacket$cSET_DSC_RESULT(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
