/*
 * Orientation codes 0 to 3 for the 0, 90, 180 and 270 names; DSC_EP_ORIENTATION_COUNT (4) is one
 * past the last, and 0 is also an int field's default.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDSC_EP_ORIENTATION
{

    public static final int DSC_EP_ORIENTATION_0 = 0;
    public static final int DSC_EP_ORIENTATION_180 = 2;
    public static final int DSC_EP_ORIENTATION_270 = 3;
    public static final int DSC_EP_ORIENTATION_90 = 1;
    public static final int DSC_EP_ORIENTATION_COUNT = 4;
    final WifiComPacket packet;

    public WifiComPacket$cDSC_EP_ORIENTATION(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
