/*
 * Holds an fw_file_name buffer of WIFI_FW_FILE_NAME_SZ (256) bytes; jni_set_fw_file_name keeps the
 * caller's array, whose length then replaces 256.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cWifi_FW_FileName
{

    public static final int WIFI_FW_FILE_NAME_SZ = 256;
    byte fw_file_name[];
    final WifiComPacket packet;

    public WifiComPacket$cWifi_FW_FileName(WifiComPacket packet)
    {
        this.packet = packet;
        fw_file_name = new byte[256];
    }

    public void jni_set_fw_file_name(byte fw_file_name[])
    {
        this.fw_file_name = fw_file_name;
    }
}
