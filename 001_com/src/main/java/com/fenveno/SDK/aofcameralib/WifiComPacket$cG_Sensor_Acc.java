/*
 * Three int readings x, y and z, all 0 until set.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cG_Sensor_Acc
{
    final WifiComPacket packet;
    public int x;
    public int y;
    public int z;

    public WifiComPacket$cG_Sensor_Acc(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
