/*
 * Holds a 50-slot int files array, the same size as WifiComPacket.MAX_FILE_LIST_ITEM_NUM, plus 16
 * reserved bytes; both setters keep the caller's arrays as given.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDel_Files
{
    final WifiComPacket packet;
    int files[];
    byte reserved[];

    public WifiComPacket$cDel_Files(WifiComPacket packet)
    {
        this.packet = packet;
        files = new int[50];
        reserved = new byte[16];
    }


    public void jni_set_files(int files[])
    {
        this.files = files;
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
