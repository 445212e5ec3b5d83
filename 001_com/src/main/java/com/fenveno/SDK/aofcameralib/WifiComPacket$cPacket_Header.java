/*
 * Packet header of eight package-private ints, all 0 until set, plus 32 reserved bytes that
 * jni_set_reserved can replace with the caller's array.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPacket_Header
{
    final WifiComPacket packet;
    int cmdid;
    int count;
    int element_num;
    int index;
    int infoID;
    int len;
    byte reserved[];
    int syn_ack;
    int version;

    public WifiComPacket$cPacket_Header(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[32];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
