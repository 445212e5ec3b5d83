/*
 * Holds only the owning WifiComPacket reference, with no other state.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cRegen_thmscn
{
    final WifiComPacket packet;

    public WifiComPacket$cRegen_thmscn(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
