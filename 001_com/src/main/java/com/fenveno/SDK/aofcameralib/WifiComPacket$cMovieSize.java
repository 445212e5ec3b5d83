/*
 * Movie size options, each a distinct single bit of a long: 36 constants covering bits 0 to 35
 * with none repeated. Bits above 31 need 64 bits, so these belong in long fields such as those of
 * cBitWise64; an int would cut them off.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cMovieSize
{

    /**
     * Bits 32 to 35 belong to MOV_1072x1072_FPS30, MOV_1280x960_FPS30, MOV_1280x960_FPS50 and
     * MOV_HVGAW_FPS120; casting a mask to int drops them, and (int) MOV_1440x1440_FPS30, at bit
     * 31, turns negative.
     */
    public static final long MOV_1072x1072_FPS30 = 0x100000000L;
    public static final long MOV_1280x960_FPS30 = 0x200000000L;
    public static final long MOV_1280x960_FPS50 = 0x400000000L;
    public static final long MOV_1440x1440_FPS30 = 0x80000000L;
    public static final long MOV_2K = 0x20000000L;
    public static final long MOV_4K = 0x40000000L;
    public static final long MOV_FULL_HD_4_3_FPS120 = 0x10000000L;
    public static final long MOV_FULL_HD_4_3_FPS15 = 0x2000000L;
    public static final long MOV_FULL_HD_4_3_FPS30 = 0x4000000L;
    public static final long MOV_FULL_HD_4_3_FPS60 = 0x8000000L;
    public static final long MOV_FULL_HD_FPS120 = 0x1000000L;
    public static final long MOV_FULL_HD_FPS15 = 0x200000L;
    public static final long MOV_FULL_HD_FPS30 = 0x400000L;
    public static final long MOV_FULL_HD_FPS60 = 0x800000L;
    public static final long MOV_HD_FPS120 = 0x100000L;
    public static final long MOV_HD_FPS15 = 0x20000L;
    public static final long MOV_HD_FPS30 = 0x40000L;
    public static final long MOV_HD_FPS60 = 0x80000L;
    public static final long MOV_HVGAW_FPS120 = 0x800000000L;
    /**
     * Bits 0 to 4 go to the five QVGA rates; VGA, SD, WGA, HD, FULL_HD and FULL_HD_4_3 each take
     * four consecutive bits ordered 15, 30, 60, 120, e.g. HD uses 0x20000 to 0x100000.
     */
    public static final long MOV_QVGA_FPS120 = 8L;
    public static final long MOV_QVGA_FPS15 = 1L;
    public static final long MOV_QVGA_FPS240 = 16L;
    public static final long MOV_QVGA_FPS30 = 2L;
    public static final long MOV_QVGA_FPS60 = 4L;
    public static final long MOV_SD_FPS120 = 4096L;
    public static final long MOV_SD_FPS15 = 512L;
    public static final long MOV_SD_FPS30 = 1024L;
    public static final long MOV_SD_FPS60 = 2048L;
    public static final long MOV_VGA_FPS120 = 256L;
    public static final long MOV_VGA_FPS15 = 32L;
    public static final long MOV_VGA_FPS30 = 64L;
    public static final long MOV_VGA_FPS60 = 128L;
    public static final long MOV_WGA_FPS120 = 65536L;
    public static final long MOV_WGA_FPS15 = 8192L;
    public static final long MOV_WGA_FPS30 = 16384L;
    public static final long MOV_WGA_FPS60 = 32768L;
    final WifiComPacket packet;

    public WifiComPacket$cMovieSize(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
