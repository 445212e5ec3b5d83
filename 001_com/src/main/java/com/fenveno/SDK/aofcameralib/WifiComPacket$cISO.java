/*
 * ISO record: a current value, an items array of MAX_ISO_ITEM_NUM (16) codes with count starting
 * at 16, and 16 reserved bytes; setters keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cISO
{

    public static final int MAX_ISO_ITEM_NUM = 16;
    final WifiComPacket packet;
    public int count;
    public int items[];
    public byte reserved[];
    public int value;

    WifiComPacket$cISO(WifiComPacket packet)
    {
        this.packet = packet;
        items = new int[16];
        reserved = new byte[16];
        count = 16;
    }

    public void jni_set_items(int items[])
    {
        this.items = items;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
