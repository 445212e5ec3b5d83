/*
 * Flash status flags, each a single bit from 1 to 16, so they can be ORed; FLASH_ST_READY (1) is
 * the value cDscStatus starts flash_status at.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cDSC_ID_FLASH_STATUS
{

    public static final int FLASH_ST_CHARGING = 4;
    public static final int FLASH_ST_CLOSE = 16;
    public static final int FLASH_ST_FAIL = 8;
    public static final int FLASH_ST_LOW_POWER = 2;
    public static final int FLASH_ST_READY = 1;
    final WifiComPacket packet;

    public WifiComPacket$cDSC_ID_FLASH_STATUS(WifiComPacket packet)
    {
        this.packet = packet;
    }
}
