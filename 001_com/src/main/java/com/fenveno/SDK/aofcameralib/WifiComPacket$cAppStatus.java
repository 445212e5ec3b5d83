/*
 * App status record: mode starts at 1 (OP_MODE_IDLE's value), session at 0 (SESSION_IDLE's value),
 * and gps at a fresh cGPS.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppStatus
{

    final WifiComPacket packet;
    public WifiComPacket$cGPS gps;
    public int mode;
    public int session;

    WifiComPacket$cAppStatus(WifiComPacket packet)
    {
        this.packet = packet;
        mode = 1;
        gps = new WifiComPacket$cGPS(packet);
        session = 0;
    }

    public void jni_setGPS(WifiComPacket$cGPS cgps)
    {
        gps = cgps;
    }
}
