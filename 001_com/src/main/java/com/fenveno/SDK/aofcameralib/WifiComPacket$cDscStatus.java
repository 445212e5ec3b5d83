/*
 * Device status snapshot with preset defaults: protocol_ver holds the bytes of "V0.01" in a
 * 16-byte array, and the nested live-status and G-sensor objects are created up front, so none is
 * null. jni_get_protocol_ver returns the held array itself, not a copy.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDscStatus
{
    final WifiComPacket packet;
    public int battery_status;
    public int battery_usage;
    public int cap_num;
    public int dsc_ep_orientation;
    public int flash_status;
    public WifiComPacket$cG_Sensor_Acc g_sensor_acc;
    public WifiComPacket$cG_Sensor_Angle g_sensor_angle;
    public WifiComPacket$cLive_Status live_status;
    public int net_status;
    public int operat_mode;
    public byte protocol_ver[];
    public int remaining_record_time;
    public byte reserved[];
    public int storage_type;
    public int total_record_time;

    WifiComPacket$cDscStatus(WifiComPacket packet)
    {
        this.packet = packet;
        protocol_ver = new byte[16];
        reserved = new byte[104];
        // getBytes uses the platform default charset; the five ASCII characters give 5 bytes,
        // copied to offsets 0 to 4, leaving bytes 5 to 15 at zero.
        String s = new String("V0.01");
        byte bytes[] = s.getBytes();
        WifiComPacket.CopyBytePacketData(protocol_ver, bytes, 0, 0, bytes.length);
        // operat_mode, net_status and flash_status all start at 1, the value of OP_MODE_IDLE,
        // NET_ST_READY and FLASH_ST_READY respectively.
        operat_mode = 1;
        net_status = 1;
        battery_usage = 100;
        remaining_record_time = 0x15180;
        cap_num = 1000;
        flash_status = 1;
        live_status = new WifiComPacket$cLive_Status(packet);
        g_sensor_acc = new WifiComPacket$cG_Sensor_Acc(packet);
        g_sensor_angle = new WifiComPacket$cG_Sensor_Angle(packet);
    }

    public void jni_set_protocol_ver(byte protocol_ver[])
    {
        this.protocol_ver = protocol_ver;
    }

    public byte[] jni_get_protocol_ver()
    {
        return protocol_ver;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
