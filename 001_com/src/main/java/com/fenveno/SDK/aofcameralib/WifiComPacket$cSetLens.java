/*
 * Holds a lens status int and 4 reserved bytes, replaceable via jni_set_reserved with the caller's
 * array.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cSetLens
{
    final WifiComPacket packet;
    public byte reserved[];
    public int status;

    WifiComPacket$cSetLens(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[4];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
