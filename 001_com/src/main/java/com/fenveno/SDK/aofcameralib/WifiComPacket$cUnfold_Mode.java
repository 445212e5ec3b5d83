/*
 * Unfold modes 1 to 4 (FRONT, SEG, RING, DOME) as plain values; 0, the default of cWifi_Info's
 * unfold_mode int, is none of them.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cUnfold_Mode
{

    public static final int UNFOLD_MODE_DOME = 4;
    public static final int UNFOLD_MODE_FRONT = 1;
    public static final int UNFOLD_MODE_RING = 3;
    public static final int UNFOLD_MODE_SEG = 2;
    final WifiComPacket packet;

    public WifiComPacket$cUnfold_Mode(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
