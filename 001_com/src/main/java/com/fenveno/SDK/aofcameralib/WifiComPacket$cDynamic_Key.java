/*
 * Holds a 65-byte key array and 15 reserved bytes, 80 in total; jni_set_key and jni_set_reserved
 * keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDynamic_Key
{
    final WifiComPacket packet;
    public byte key[];
    public byte reserved[];

    WifiComPacket$cDynamic_Key(WifiComPacket packet)
    {
        this.packet = packet;
        key = new byte[65];
        reserved = new byte[15];
    }

    public void jni_set_key(byte key[])
    {
        this.key = key;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
