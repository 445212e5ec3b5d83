/*
 * Shutter record: a current value, a 66-slot items array (MAX_SHUTTER_ITEM_NUM) with count
 * starting at 66, and 16 reserved bytes; setters keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cShutter
{

    public static final int MAX_SHUTTER_ITEM_NUM = 66;
    final WifiComPacket packet;
    public int count;
    public int items[];
    public byte reserved[];
    public int value;

    WifiComPacket$cShutter(WifiComPacket packet)
    {
        this.packet = packet;
        items = new int[66];
        reserved = new byte[16];
        count = 66;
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
