/*
 * Zoom types OPT, DIG and HYB as bits 1, 2 and 4, so they can be ORed together.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_ZOOM_TYPE
{

    public static final int ZOOM_DIG = 2;
    public static final int ZOOM_HYB = 4;
    public static final int ZOOM_OPT = 1;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_ZOOM_TYPE(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
