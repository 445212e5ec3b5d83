/*
 * Carries a 64-byte name, a 4-byte ip and 4 reserved bytes; each setter keeps the caller's array
 * as given, so its length replaces the default size.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppDev
{
    final WifiComPacket packet;
    public byte ip[];
    public byte name[];
    public byte reserve[];

    WifiComPacket$cAppDev(WifiComPacket packet)
    {
        this.packet = packet;
        name = new byte[64];
        ip = new byte[4];
        reserve = new byte[4];
    }

    public void jni_set_name(byte name[])
    {
        this.name = name;
    }

    public void jni_set_ip(byte ip[])
    {
        this.ip = ip;
    }

    public void jni_set_reserve(byte reserve[])
    {
        this.reserve = reserve;
    }
}
