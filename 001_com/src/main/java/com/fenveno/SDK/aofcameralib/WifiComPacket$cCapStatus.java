/*
 * Holds one capture status int and 4 reserved bytes; jni_set_reserved swaps in the caller's array.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cCapStatus
{
    final WifiComPacket packet;
    public byte reserved[];
    public int status;

    WifiComPacket$cCapStatus(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[4];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
