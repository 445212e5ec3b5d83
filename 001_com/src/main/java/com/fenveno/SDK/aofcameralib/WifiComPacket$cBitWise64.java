/*
 * The 64-bit form of cBitWise32: long masks available, visible and value plus 24 reserved bytes,
 * 48 bytes in all.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cBitWise64
{
    final WifiComPacket packet;
    public long available;
    public byte reserved[];
    public long value;
    public long visible;

    WifiComPacket$cBitWise64(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[24];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
