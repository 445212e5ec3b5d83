/*
 * Period capture record: a current value, a 16-slot items array sized MAX_PERIOD_CAP_ITEM_NUM with
 * count starting at 16, and 16 reserved bytes, all public.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPeriod_Cap
{

    public static final int MAX_PERIOD_CAP_ITEM_NUM = 16;
    final WifiComPacket packet;
    public int count;
    public int items[];
    public byte reserved[];
    public int value;

    WifiComPacket$cPeriod_Cap(WifiComPacket packet)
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
