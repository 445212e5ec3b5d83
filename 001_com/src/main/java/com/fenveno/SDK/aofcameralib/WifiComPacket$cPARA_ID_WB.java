/*
 * White balance options as single-bit int flags: bits 0 to 17, plus WB_CUSTOM at bit 30 and WB_BKT
 * at bit 31; no constant uses bits 18 to 29.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_WB
{

    public static final int WB_4500K = 32768;
    public static final int WB_AUTO = 1;
    /**
     * WB_BKT is bit 31, so as an int it is negative; widening it to long sign-extends to
     * 0xFFFFFFFF80000000L, so mask with 0xFFFFFFFFL when moving these flags into a 64-bit field.
     */
    public static final int WB_BKT = 0x80000000;
    public static final int WB_CLOUDY = 4;
    public static final int WB_CTTABLE = 16384;
    public static final int WB_CUSTOM = 0x40000000;
    public static final int WB_CWF = 16;
    public static final int WB_CWF_II = 2048;
    public static final int WB_CWF_III = 131072;
    public static final int WB_DAYLIGHT = 2;
    public static final int WB_DAYLIGHT_II = 256;
    public static final int WB_EXD_6500 = 32;
    public static final int WB_EXN_5000 = 64;
    public static final int WB_REFERENCE = 1024;
    public static final int WB_SHADE = 8;
    public static final int WB_STROBE = 512;
    public static final int WB_TUNGSTEN = 128;
    public static final int WB_TUNGSTEN_II = 4096;
    public static final int WB_TUNGSTEN_III = 0x10000;
    public static final int WB_WATER = 8192;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_WB(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
