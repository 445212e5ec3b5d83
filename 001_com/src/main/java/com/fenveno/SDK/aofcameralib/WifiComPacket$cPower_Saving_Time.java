/*
 * Power saving time record with a 10-slot items array (MAX_POWER_SAVING_TIME_ITEM_NUM) and 16
 * reserved bytes; unlike cISO or cShutter, count stays at 0 rather than being set to the array
 * size.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPower_Saving_Time
{

    public static final int MAX_POWER_SAVING_TIME_ITEM_NUM = 10;
    final WifiComPacket packet;
    int count;
    int items[];
    byte reserved[];
    int value;

    public WifiComPacket$cPower_Saving_Time(WifiComPacket packet)
    {
        this.packet = packet;
        items = new int[10];
        reserved = new byte[16];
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
