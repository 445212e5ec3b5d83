/*
 * Color filter options as long single-bit flags over bits 0 to 17, with CF_NORMAL as 0, meaning no
 * bit set. Because 0 has no bits, (mask & CF_NORMAL) != 0 is always false, so CF_NORMAL is tested
 * by equality.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPARA_ID_COLOR_FILTER
{

    public static final long CF_BLACK_WHITE = 2L;
    public static final long CF_BLUE = 256L;
    public static final long CF_DREAMY = 16L;
    public static final long CF_FISH_EYE = 4096L;
    public static final long CF_FRENCH = 65536L;
    public static final long CF_GREEN = 512L;
    /**
     * CF_ITALIAN (0x20000) is bit 17, the highest used; every value fits in 32 bits, though all
     * are declared long.
     */
    public static final long CF_ITALIAN = 0x20000L;
    public static final long CF_JAPAN = 32768L;
    public static final long CF_NEGATIVE = 32L;
    public static final long CF_NORMAL = 0L;
    public static final long CF_PUNK = 8192L;
    public static final long CF_RED = 64L;
    public static final long CF_REFLECTION = 16384L;
    public static final long CF_SALON = 8L;
    public static final long CF_SEPIA = 1024L;
    public static final long CF_SKETCH = 2048L;
    public static final long CF_VIGNETTING = 4L;
    public static final long CF_VIVID = 1L;
    public static final long CF_YELLOW = 128L;
    final WifiComPacket packet;

    public WifiComPacket$cPARA_ID_COLOR_FILTER(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
