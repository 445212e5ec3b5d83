/*
 * Holds integer and decimal int parts for x, y and z plus 16 reserved bytes; the integer parts
 * start at hex values with the sign bit set, negative as ints, while the decimals start at 0.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cGPS
{
    final WifiComPacket packet;
    public byte reserved[];
    public int x_decimal;
    public int x_integer;
    public int y_decimal;
    public int y_integer;
    public int z_decimal;
    public int z_integer;

    WifiComPacket$cGPS(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[16];
        x_integer = 0xffffff01;
        y_integer = 0xffffff01;
        z_integer = 0xfeffffff;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
