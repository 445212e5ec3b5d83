/*
 * G-sensor notify settings: 0 off, 1 angle on, 2 acc on; 1 and 2 are separate bits, so ORing both
 * gives 3.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cNotify_G_Sensor
{

    public static final int NOTIFY_G_SENSOR_ACC_ON = 2;
    public static final int NOTIFY_G_SENSOR_ANGLE_ON = 1;
    public static final int NOTIFY_G_SENSOR_OFF = 0;
    final WifiComPacket packet;

    public WifiComPacket$cNotify_G_Sensor(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
