/*
 * Self-capture modes: TIMER_OFF is 0 and the others are bits 1, 2 and 4, so the off state is
 * checked by equality, not by mask.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_SELF_CAP_MODE
{

    public static final int SELF_CAP_MODE_SMILE = 4;
    public static final int SELF_CAP_MODE_TIMER_10S = 2;
    public static final int SELF_CAP_MODE_TIMER_2S = 1;
    public static final int SELF_CAP_MODE_TIMER_OFF = 0;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_SELF_CAP_MODE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
