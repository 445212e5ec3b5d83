/*
 * Capture status codes READY, START and STOP as 1, 2 and 3; 0 is none of them.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCAP_STATUS_ID
{

    public static final int CAPTURE_READY = 1;
    public static final int CAPTURE_START = 2;
    public static final int CAPTURE_STOP = 3;
    final WifiComPacket packet;

    public WifiComPacket$cCAP_STATUS_ID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
