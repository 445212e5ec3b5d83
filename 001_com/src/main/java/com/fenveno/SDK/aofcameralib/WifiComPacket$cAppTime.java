/*
 * Holds an int time plus 4 reserved bytes; jni_set_reserved replaces that array with the caller's
 * own.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppTime
{
    final WifiComPacket packet;
    public byte reserved[];
    public int time;

    WifiComPacket$cAppTime(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[4];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
