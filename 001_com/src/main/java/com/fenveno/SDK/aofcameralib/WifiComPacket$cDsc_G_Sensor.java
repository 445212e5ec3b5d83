/*
 * Three int axes x, y and z, all 0 until set.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDsc_G_Sensor
{
    final WifiComPacket packet;
    public int x;
    public int y;
    public int z;

    public WifiComPacket$cDsc_G_Sensor(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
