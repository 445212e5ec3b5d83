/*
 * Network status flags, each a single bit from 1 to 64, so a combined state is tested with (value
 * & flag) != 0; NET_ST_READY (1) is what cDscStatus starts net_status at.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDSC_ID_NETWORK_STATUS
{

    public static final int NET_ST_CONNECTED = 8;
    public static final int NET_ST_CONNECTING = 4;
    public static final int NET_ST_DISCONNECTION = 16;
    public static final int NET_ST_DOWNLOAD = 64;
    public static final int NET_ST_IDLE = 2;
    public static final int NET_ST_READY = 1;
    public static final int NET_ST_STREAMING = 32;
    final WifiComPacket packet;

    public WifiComPacket$cDSC_ID_NETWORK_STATUS(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
