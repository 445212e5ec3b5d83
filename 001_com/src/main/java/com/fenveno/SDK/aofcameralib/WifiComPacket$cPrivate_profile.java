/*
 * Profile record with a 32-byte ssid and a 64-byte passwd, sized to MAX_WIFI_SSID_LENGTH and
 * MAX_WIFI_PASSWORD_LENGTH, a cmd_type int and a cPower_Saving_Time built up front. The setters
 * keep the caller's array, so its length replaces these sizes.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPrivate_profile
{

    public static final int MAX_WIFI_PASSWORD_LENGTH = 64;
    public static final int MAX_WIFI_SSID_LENGTH = 32;
    int cmd_type;
    final WifiComPacket packet;
    byte passwd[];
    WifiComPacket$cPower_Saving_Time power_saving_time;
    byte ssid[];

    public WifiComPacket$cPrivate_profile(WifiComPacket packet)
    {
        this.packet = packet;
        ssid = new byte[32];
        passwd = new byte[64];
        power_saving_time = new WifiComPacket$cPower_Saving_Time(packet);
    }

    public void jni_set_ssid(byte ssid[])
    {
        this.ssid = ssid;
    }

    public void jni_set_passwd(byte passwd[])
    {
        this.passwd = passwd;
    }
}
