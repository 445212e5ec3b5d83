/*
 * Element descriptor with infoID, offset and data_len ints, all starting at 0, plus 12 reserved
 * bytes replaceable through jni_set_reserved.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPacket_Element_Info
{
    final WifiComPacket packet;
    int data_len;
    int infoID;
    int offset;
    byte reserved[];

    public WifiComPacket$cPacket_Element_Info(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[12];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
