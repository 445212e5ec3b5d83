/*
 * Sync and acknowledgement codes; every value has the sign bit set, so all are negative as Java
 * ints. The SYN_ values are 0x80000001 to 0x80000003, and the ACK_ values come in families whose
 * members sit on consecutive numbers.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCOMM_SYN_ACK
{

    /**
     * Families step by one: ACK_RESPONSE, SUCCESS, BUSY, FAIL, ACTION, NOT_SUPORT from
     * -2147479551; ACK_CAP_ and ACK_REC_ each READY, BUSY, DISKFULL, LENS_ERROR, FINAL, FAIL;
     * ACK_LENS_ OK through ERROR from -2147463167; and DISK_PROTECT through FLASH_NOT_READY from
     * -2147459071.
     */
    public static final int ACK_ACTION = -2147479547;
    public static final int ACK_BATTERY_END_LEVEL = -2147459067;
    public static final int ACK_BUSY = -2147479549;
    public static final int ACK_CAP_BUSY = -2147471358;
    public static final int ACK_CAP_DISKFULL = -2147471357;
    public static final int ACK_CAP_FAIL = -2147471354;
    public static final int ACK_CAP_FINAL = -2147471355;
    public static final int ACK_CAP_LENS_ERROR = -2147471356;
    public static final int ACK_CAP_READY = -2147471359;
    public static final int ACK_DISK_FULL = -2147459070;
    public static final int ACK_DISK_PROTECT = -2147459071;
    public static final int ACK_FAIL = -2147479548;
    public static final int ACK_FLASH_NOT_READY = -2147459066;
    public static final int ACK_LENS_BUSY = -2147463166;
    public static final int ACK_LENS_ERROR = -2147463161;
    public static final int ACK_LENS_FAIL = -2147463165;
    public static final int ACK_LENS_OK = -2147463167;
    public static final int ACK_LENS_PARKING = -2147463164;
    public static final int ACK_LENS_REINSTALL = -2147463162;
    public static final int ACK_LENS_UNSUPPORT = -2147463163;
    /**
     * ACK_MAX is the least negative value here, so every other code compares below it as a signed
     * int; since all are negative, comparing them unsigned, e.g. with Integer.compareUnsigned,
     * gives the same order.
     */
    public static final int ACK_MAX = -1895825407;
    public static final int ACK_MAX_FOLDER = -2147459068;
    public static final int ACK_NAND_FULL = -2147459069;
    public static final int ACK_NOT_SUPORT = -2147479546;
    public static final int ACK_REC_BUSY = -2147467262;
    public static final int ACK_REC_DISKFULL = -2147467261;
    public static final int ACK_REC_FAIL = -2147467258;
    public static final int ACK_REC_FINAL = -2147467259;
    public static final int ACK_REC_LENS_ERROR = -2147467260;
    public static final int ACK_REC_READY = -2147467263;
    public static final int ACK_RESPONSE = -2147479551;
    public static final int ACK_SESSION_FAIL = -2147475454;
    public static final int ACK_SESSION_OK = -2147475455;
    public static final int ACK_SUCCESS = -2147479550;
    public static final int SYN_HEARTBEAT = 0x80000002;
    public static final int SYN_NOTIFY = 0x80000003;
    public static final int SYN_REQUEST = 0x80000001;
    final WifiComPacket packet;

    public WifiComPacket$cCOMM_SYN_ACK(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
