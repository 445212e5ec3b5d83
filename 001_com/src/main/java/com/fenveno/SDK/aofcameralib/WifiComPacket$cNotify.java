/*
 * Notification text keys, each starting "dv " with no trailing space. DV_CAPFOV is a prefix of
 * DV_CAPFOVMASK and DV_MOVIEFOV of DV_MOVIEFOVMASK, so a startsWith test must check the longer key
 * first.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cNotify
{

    public static final String DV_BATTERY = "dv battery";
    public static final String DV_CAPFOV = "dv capFOV";
    public static final String DV_CAPFOVMASK = "dv capFOVMask";
    public static final String DV_FREEPICNUM = "dv freePicNum";
    public static final String DV_MAXRECTIME = "dv maxRecTime";
    public static final String DV_MOVIEFOV = "dv movieFOV";
    public static final String DV_MOVIEFOVMASK = "dv movieFOVMask";
    public static final String DV_STATUS = "dv status";
    final WifiComPacket packet;

    public WifiComPacket$cNotify(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
