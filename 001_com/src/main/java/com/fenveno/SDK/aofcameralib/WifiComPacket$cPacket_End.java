/*
 * Holds an 8-byte end marker, four 0xFF bytes then four zeros; read with RecoverIntPacketData it
 * gives -1 at offset 0 and 0 at offset 4.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPacket_End
{
    final WifiComPacket packet;
    byte packend[] = {
        -1, -1, -1, -1, 0, 0, 0, 0
    };

    public WifiComPacket$cPacket_End(WifiComPacket packet)
    {
        this.packet = packet;
    }

    public void jni_set_packend(byte packend[])
    {
        this.packend = packend;
    }
}
