/*
 * Lens action codes 1 to 7 with no gaps, so they are plain values, not bit flags; 0, an int
 * field's default, is none of them.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cSET_LENS_ID
{

    public static final int LENS_PARK = 1;
    public static final int LENS_STOP = 7;
    public static final int LENS_TELE = 3;
    public static final int LENS_TELE_CONTINUE = 5;
    public static final int LENS_TO_STANDBY_POSITION = 2;
    public static final int LENS_WIDE = 4;
    public static final int LENS_WIDE_CONTINUE = 6;
    final WifiComPacket packet;

    public WifiComPacket$cSET_LENS_ID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
