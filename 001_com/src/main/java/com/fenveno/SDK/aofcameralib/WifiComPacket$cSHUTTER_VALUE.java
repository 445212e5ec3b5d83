/*
 * Shutter codes 0 to 50, each used once, forming a dense index with no gaps. Declared
 * alphabetically, in numeric order they run from SHUTTER_VAL_4000 at 0 through SHUTTER_VAL_2 at
 * 31, then the P and S names up to SHUTTER_VAL_30S at 49.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cSHUTTER_VALUE
{

    public static final int SHUTTER_VAL_10 = 24;
    public static final int SHUTTER_VAL_100 = 14;
    public static final int SHUTTER_VAL_1000 = 4;
    public static final int SHUTTER_VAL_10S = 44;
    public static final int SHUTTER_VAL_1200 = 3;
    public static final int SHUTTER_VAL_125 = 13;
    public static final int SHUTTER_VAL_13 = 23;
    public static final int SHUTTER_VAL_13S = 45;
    public static final int SHUTTER_VAL_15 = 22;
    /**
     * SHUTTER_VAL_1500 takes the last code, 50, instead of a slot between SHUTTER_VAL_1600 (2) and
     * SHUTTER_VAL_1200 (3), so code order and name order part ways at this entry.
     */
    public static final int SHUTTER_VAL_1500 = 50;
    public static final int SHUTTER_VAL_15S = 46;
    public static final int SHUTTER_VAL_160 = 12;
    public static final int SHUTTER_VAL_1600 = 2;
    /**
     * SHUTTER_VAL_1P3 (33) and SHUTTER_VAL_1P3S (35) differ only by the trailing S yet sit two
     * codes apart, with SHUTTER_VAL_1S (34) between them.
     */
    public static final int SHUTTER_VAL_1P3 = 33;
    public static final int SHUTTER_VAL_1P3S = 35;
    public static final int SHUTTER_VAL_1P5S = 36;
    public static final int SHUTTER_VAL_1P6 = 32;
    public static final int SHUTTER_VAL_1S = 34;
    public static final int SHUTTER_VAL_2 = 31;
    public static final int SHUTTER_VAL_20 = 21;
    public static final int SHUTTER_VAL_200 = 11;
    public static final int SHUTTER_VAL_2000 = 1;
    public static final int SHUTTER_VAL_20S = 47;
    public static final int SHUTTER_VAL_25 = 20;
    public static final int SHUTTER_VAL_250 = 10;
    public static final int SHUTTER_VAL_25S = 48;
    public static final int SHUTTER_VAL_2P5 = 30;
    public static final int SHUTTER_VAL_2P5S = 38;
    public static final int SHUTTER_VAL_2S = 37;
    public static final int SHUTTER_VAL_3 = 29;
    public static final int SHUTTER_VAL_30 = 19;
    public static final int SHUTTER_VAL_30S = 49;
    public static final int SHUTTER_VAL_320 = 9;
    public static final int SHUTTER_VAL_3S = 39;
    public static final int SHUTTER_VAL_4 = 28;
    public static final int SHUTTER_VAL_40 = 18;
    public static final int SHUTTER_VAL_400 = 8;
    public static final int SHUTTER_VAL_4000 = 0;
    public static final int SHUTTER_VAL_4S = 40;
    public static final int SHUTTER_VAL_5 = 27;
    public static final int SHUTTER_VAL_50 = 17;
    public static final int SHUTTER_VAL_500 = 7;
    public static final int SHUTTER_VAL_5S = 41;
    public static final int SHUTTER_VAL_6 = 26;
    public static final int SHUTTER_VAL_60 = 16;
    public static final int SHUTTER_VAL_600 = 6;
    public static final int SHUTTER_VAL_6S = 42;
    public static final int SHUTTER_VAL_8 = 25;
    public static final int SHUTTER_VAL_80 = 15;
    public static final int SHUTTER_VAL_800 = 5;
    public static final int SHUTTER_VAL_8S = 43;
    final WifiComPacket packet;

    public WifiComPacket$cSHUTTER_VALUE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
