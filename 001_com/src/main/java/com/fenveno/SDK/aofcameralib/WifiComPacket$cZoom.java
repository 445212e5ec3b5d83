package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cZoom
{
    final WifiComPacket packet;
    public int dig_curr_value;
    public int dig_step;
    public int magnification_decimal;
    public int magnification_integer;
    public byte reserved[];
    public int opt_curr_value;
    public int opt_step;
    public int type;

    WifiComPacket$cZoom(WifiComPacket packet)
    {
        this.packet = packet;
        // All ints start at 0, and only reserved is allocated; its setter checks no length.
        reserved = new byte[12];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
