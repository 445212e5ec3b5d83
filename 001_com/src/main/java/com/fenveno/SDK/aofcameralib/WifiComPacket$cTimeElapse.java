/*
 * Time lapse record: a current value, a 16-slot items array (MAX_TIME_LAPSE_ITEM_NUM) with count
 * starting at 16, and 16 reserved bytes; the setters keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cTimeElapse
{

    public static final int MAX_TIME_LAPSE_ITEM_NUM = 16;
    final WifiComPacket packet;
    public int count;
    public int items[];
    public byte reserved[];
    public int value;

    WifiComPacket$cTimeElapse(WifiComPacket packet)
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
