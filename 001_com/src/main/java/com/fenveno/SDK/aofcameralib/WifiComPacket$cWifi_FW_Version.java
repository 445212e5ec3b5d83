/*
 * Holds a public fw_version buffer of WIFI_FW_VERSION_SZ (32) bytes; jni_set_fw_version swaps in
 * the caller's array without copying.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cWifi_FW_Version
{

    public static final int WIFI_FW_VERSION_SZ = 32;
    final WifiComPacket packet;
    public byte fw_version[];

    public WifiComPacket$cWifi_FW_Version(WifiComPacket packet)
    {
        this.packet = packet;
        fw_version = new byte[32];
    }

    public void jni_set_fw_version(byte fw_version[])
    {
        this.fw_version = fw_version;
    }
}
