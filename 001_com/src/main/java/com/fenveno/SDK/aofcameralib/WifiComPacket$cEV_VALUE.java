/*
 * EV codes numbered 0 to 18 with no gaps: the N names take 0 to 8, EV_VALUE_P00 is 9, and the P
 * names take 10 to 18, so the codes mirror around P00.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cEV_VALUE
{

    /**
     * EV_VALUE_COUNT (19) is one past the highest code, EV_VALUE_P30 (18); cEV's 30-slot items
     * array has room beyond these 19 codes.
     */
    public static final int EV_VALUE_COUNT = 19;
    public static final int EV_VALUE_N03 = 8;
    public static final int EV_VALUE_N07 = 7;
    public static final int EV_VALUE_N10 = 6;
    public static final int EV_VALUE_N13 = 5;
    public static final int EV_VALUE_N17 = 4;
    public static final int EV_VALUE_N20 = 3;
    public static final int EV_VALUE_N23 = 2;
    public static final int EV_VALUE_N27 = 1;
    public static final int EV_VALUE_N30 = 0;
    public static final int EV_VALUE_P00 = 9;
    public static final int EV_VALUE_P03 = 10;
    public static final int EV_VALUE_P07 = 11;
    public static final int EV_VALUE_P10 = 12;
    public static final int EV_VALUE_P13 = 13;
    public static final int EV_VALUE_P17 = 14;
    public static final int EV_VALUE_P20 = 15;
    public static final int EV_VALUE_P23 = 16;
    public static final int EV_VALUE_P27 = 17;
    public static final int EV_VALUE_P30 = 18;
    final WifiComPacket packet;

    public WifiComPacket$cEV_VALUE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
