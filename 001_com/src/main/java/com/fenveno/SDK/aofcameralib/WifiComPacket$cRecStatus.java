/*
 * Holds one record status int and 4 reserved bytes; jni_set_reserved keeps the caller's array.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cRecStatus
{
    final WifiComPacket packet;
    public byte reserved[];
    public int status;

    WifiComPacket$cRecStatus(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[4];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
