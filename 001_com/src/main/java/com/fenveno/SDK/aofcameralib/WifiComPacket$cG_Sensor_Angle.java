/*
 * Three int angles (height, horizontal, vertical), each 0 until assigned.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cG_Sensor_Angle
{
    final WifiComPacket packet;
    public int height_angle;
    public int horizontal_angle;
    public int vertical_angle;

    public WifiComPacket$cG_Sensor_Angle(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
