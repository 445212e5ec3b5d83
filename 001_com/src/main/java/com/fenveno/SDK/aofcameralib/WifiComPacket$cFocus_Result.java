/*
 * Focus results: 1 for success, -1 for failure; 0, the default of an int field, is neither.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cFocus_Result
{

    public static final int FOCUS_POS_RESULT_FAIL = -1;
    public static final int FOCUS_POS_RESULT_SUCCESS = 1;
    final WifiComPacket packet;

    public WifiComPacket$cFocus_Result(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
