/*
 * Live stream types 1 (H264) and 2 (MJPEG); 2 is the type a new cLive_Status starts with.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cLIVE_STREAM_TYPE_ID
{

    public static final int LS_TYPE_H264 = 1;
    public static final int LS_TYPE_MJPEG = 2;
    final WifiComPacket packet;

    public WifiComPacket$cLIVE_STREAM_TYPE_ID(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
