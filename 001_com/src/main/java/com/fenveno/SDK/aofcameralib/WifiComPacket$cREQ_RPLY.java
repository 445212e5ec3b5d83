/*
 * Repeats the SYN_REQUEST and SYN_HEARTBEAT values of cCOMM_SYN_ACK, 0x80000001 and 0x80000002.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cREQ_RPLY
{

    public static final int SYN_HEARTBEAT = 0x80000002;
    public static final int SYN_REQUEST = 0x80000001;
    final WifiComPacket packet;

    public WifiComPacket$cREQ_RPLY(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
