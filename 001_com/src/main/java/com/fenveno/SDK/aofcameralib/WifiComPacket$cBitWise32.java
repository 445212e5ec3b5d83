/*
 * Groups three int bit masks (available, visible, value) with 20 reserved bytes, 32 bytes in all,
 * for settings kept as 32-bit flags.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cBitWise32
{
    final WifiComPacket packet;
    public int available;
    public byte reserved[];
    public int value;
    public int visible;

    WifiComPacket$cBitWise32(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[20];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
