/*
 * Video encoding attributes as three package-private ints, stream_type, bit_rate and mov_fps, all
 * 0 until set, plus 16 reserved bytes.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cVideo_ENC_ATTR
{
    final WifiComPacket packet;
    int bit_rate;
    int mov_fps;
    byte reserved[];
    int stream_type;

    WifiComPacket$cVideo_ENC_ATTR(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[16];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
