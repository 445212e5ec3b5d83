/*
 * ISO codes 0 to 8 with no gaps: ISO_VAL_AUTO is 0, the numbered names rise from 1 to 8, and
 * ISO_VAL_COUNT (9) is one past the last, which fits inside cISO's 16-slot items array.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cISO_VALUE
{

    public static final int ISO_VAL_100 = 1;
    public static final int ISO_VAL_12800 = 8;
    public static final int ISO_VAL_1600 = 5;
    public static final int ISO_VAL_200 = 2;
    public static final int ISO_VAL_3200 = 6;
    public static final int ISO_VAL_400 = 3;
    public static final int ISO_VAL_6400 = 7;
    public static final int ISO_VAL_800 = 4;
    public static final int ISO_VAL_AUTO = 0;
    public static final int ISO_VAL_COUNT = 9;
    final WifiComPacket packet;

    public WifiComPacket$cISO_VALUE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
