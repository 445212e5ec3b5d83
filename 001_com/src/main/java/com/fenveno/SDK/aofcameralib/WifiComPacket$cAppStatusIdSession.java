/*
 * Session state codes numbered 0 to 4 in sequence, so they are plain values, not bit flags;
 * SESSION_IDLE (0) matches a new cAppStatus's session.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppStatusIdSession
{

    public static final int SESSION_IDLE = 0;
    public static final int SESSION_KEEP = 3;
    public static final int SESSION_PAUSE = 4;
    public static final int SESSION_START = 1;
    public static final int SESSION_STOP = 2;
    final WifiComPacket packet;

    public WifiComPacket$cAppStatusIdSession(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
