/*
 * Mutable aperture record: a current value, an items array of MAX_APERTURE_ITEM_NUM (66) codes and
 * 16 reserved bytes, with setters that keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAperture
{

    public static final int MAX_APERTURE_ITEM_NUM = 66;
    final WifiComPacket packet;
    public int count;
    public int items[];
    public int value;
    public byte reserved[];

    WifiComPacket$cAperture(WifiComPacket packet)
    {
        this.packet = packet;
        items = new int[66];
        reserved = new byte[16];
        // count starts equal to the array length, 66, rather than 0.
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
