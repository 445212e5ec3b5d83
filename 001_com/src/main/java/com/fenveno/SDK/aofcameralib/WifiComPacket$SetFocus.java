/*
 * Holds an x and y focus point, each starting at 50, for its owning WifiComPacket.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$SetFocus
{

    int x;
    int y;
    final WifiComPacket packet;

    WifiComPacket$SetFocus(WifiComPacket packet)
    {
        this.packet = packet;
        x = 50;
        y = 50;
    }
}
