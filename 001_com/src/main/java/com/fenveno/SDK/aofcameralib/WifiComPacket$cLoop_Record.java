/*
 * Loop record options as long single-bit flags 1, 2 and 4, fitting the long fields of cBitWise64.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cLoop_Record
{

    public static final long LOOP_RECORD_10_MIN = 4L;
    public static final long LOOP_RECORD_5_MIN = 2L;
    public static final long LOOP_RECORD_OFF = 1L;
    final WifiComPacket packet;

    public WifiComPacket$cLoop_Record(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
