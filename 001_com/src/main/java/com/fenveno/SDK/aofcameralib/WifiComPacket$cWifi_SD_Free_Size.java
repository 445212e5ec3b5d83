package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cWifi_SD_Free_Size
{

    public static final int WIFI_SD_FREE_SIZE_SZ = 32;
    final WifiComPacket packet;
    public byte sd_free_size[];

    public WifiComPacket$cWifi_SD_Free_Size(WifiComPacket packet)
    {
        this.packet = packet;
        // 32 equals WIFI_SD_FREE_SIZE_SZ. The setter stores the caller's array at any length.
        sd_free_size = new byte[32];
    }

    public void jni_set_sd_free_size(byte sd_free_size[])
    {
        this.sd_free_size = sd_free_size;
    }
}
