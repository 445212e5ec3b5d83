/*
 * Holds a focus point x, y, an int result and 12 reserved bytes; all ints start at 0, which is
 * neither FOCUS_POS_RESULT_SUCCESS (1) nor FOCUS_POS_RESULT_FAIL (-1).
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cFocusPos
{
    final WifiComPacket packet;
    public byte reserved[];
    public int result;
    public int x;
    public int y;

    WifiComPacket$cFocusPos(WifiComPacket packet)
    {
        this.packet = packet;
        reserved = new byte[12];
    }

    public void jni_set_reserved(byte reserved[])
    {
        this.reserved = reserved;
    }
}
