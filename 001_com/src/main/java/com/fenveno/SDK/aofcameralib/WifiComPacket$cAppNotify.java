/*
 * Pairs a message code msg with its parameter para, both starting at 0.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppNotify
{

    final WifiComPacket packet;
    public int msg;
    public int para;

    WifiComPacket$cAppNotify(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
