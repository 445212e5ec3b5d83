/*
 * Capture size options, each a distinct single bit of an int: 25 constants covering bits 0 to 24,
 * so sizes combine with OR and fit the int fields of cBitWise32.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_CAPTURE_SIZE
{

    /**
     * CS_R_nM sits at bit n for n from 1 to 24, e.g. CS_R_1M is 2 and CS_R_24M is 16777216, while
     * CS_R_03M takes bit 0, the value 1.
     */
    public static final int CS_R_03M = 1;
    public static final int CS_R_10M = 1024;
    public static final int CS_R_11M = 2048;
    public static final int CS_R_12M = 4096;
    public static final int CS_R_13M = 8192;
    public static final int CS_R_14M = 16384;
    public static final int CS_R_15M = 32768;
    public static final int CS_R_16M = 65536;
    public static final int CS_R_17M = 131072;
    public static final int CS_R_18M = 262144;
    public static final int CS_R_19M = 524288;
    public static final int CS_R_1M = 2;
    public static final int CS_R_20M = 1048576;
    public static final int CS_R_21M = 2097152;
    public static final int CS_R_22M = 4194304;
    public static final int CS_R_23M = 8388608;
    public static final int CS_R_24M = 16777216;
    public static final int CS_R_2M = 4;
    public static final int CS_R_3M = 8;
    public static final int CS_R_4M = 16;
    public static final int CS_R_5M = 32;
    public static final int CS_R_6M = 64;
    public static final int CS_R_7M = 128;
    public static final int CS_R_8M = 256;
    public static final int CS_R_9M = 512;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_CAPTURE_SIZE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
