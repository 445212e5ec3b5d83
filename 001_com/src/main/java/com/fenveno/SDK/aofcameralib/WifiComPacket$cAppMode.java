/*
 * Operating-mode codes, each a distinct single bit, so several can be ORed into one int; the
 * values 4, 32, 64 and 128 are skipped.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cAppMode
{

    public static final int OP_MODE_DOWNLOAD = 1024;
    public static final int OP_MODE_IDLE = 1;
    public static final int OP_MODE_INIT = 2;
    public static final int OP_MODE_LIVE_CAPTURE = 8;
    public static final int OP_MODE_LIVE_RECORD = 16;
    public static final int OP_MODE_PB_DSC = 256;
    public static final int OP_MODE_PB_MOBILE = 512;
    public static final int OP_MODE_TERMINATE = 2048;
    final WifiComPacket packet;

    public WifiComPacket$cAppMode(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
