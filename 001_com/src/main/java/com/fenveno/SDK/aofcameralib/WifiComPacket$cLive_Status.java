/*
 * Live stream status: type starts at 2, the LS_TYPE_MJPEG value, and mov_size at 0x400000 (4 ×
 * 1024 × 1024), with 12 reserved bytes.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cLive_Status
{
    final WifiComPacket packet;
    public long mov_size;
    public byte reserved[];
    public int type;

    WifiComPacket$cLive_Status(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[12];
        type = 2;
        mov_size = 0x400000L;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
