/*
 * Burst capture switch as byte constants, BC_OFF 0 and BC_ON 1, which widen to int unchanged.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_BURST_CAPTURE
{

    public static final byte BC_OFF = 0;
    public static final byte BC_ON = 1;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_BURST_CAPTURE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
