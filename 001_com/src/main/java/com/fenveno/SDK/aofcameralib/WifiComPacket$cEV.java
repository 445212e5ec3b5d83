/*
 * EV record shaped like cISO: a current value, an items array sized MAX_EV_ITEM_NUM (30) with
 * count starting at 30, and 16 reserved bytes; unlike cISO its fields are package-private.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cEV
{

    public static final int MAX_EV_ITEM_NUM = 30;
    final WifiComPacket packet;
    int count;
    int items[];
    byte reserved[];
    int value;

    WifiComPacket$cEV(WifiComPacket packet)
    {
        this.packet = packet;
        items = new int[30];
        reserved = new byte[16];
        count = 30;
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
