/*
 * Packet holder whose header, element_info and end parts stay null until assigned, since the
 * constructor sets only the owning packet; its other members are native methods.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket$cPacket
{

    WifiComPacket$cPacket_Element_Info element_info;
    WifiComPacket$cPacket_End end;
    WifiComPacket$cPacket_Header header;
    final WifiComPacket packet;

    WifiComPacket$cPacket(WifiComPacket packet)
    {
        this.packet = packet;
    }

    /**
     * Calling any of these native methods throws UnsatisfiedLinkError unless a native
     * implementation has been loaded and linked for this class first.
     */
    public native byte[] GetHttpEncryptData(byte data_to_encrypt[], byte HTTP_Encrypt_key[]);

    public native int GetStructSize_cPacket();

    public native void Native_ByteArrayClear(byte destination[], int start_byte, int num_of_end_clear_zero);

    public native byte[] Native_ByteArrayCopy(byte source[], int start_byte, int len);

    public native int Native_CompareWifiProtocolVersion();

    public native int Native_GetAppWifiProtocolVersion();

    public native int Native_GetCmdElementInfoLength();

    public native int Native_GetCmdEndLength();

    public native int Native_GetCmdHeaderLength();

    public native int Native_GetDscWifiProtocolVersion();

    public native int Native_Parse_cPacketHeader(byte packet_struct[]);

    public native byte[] NewGetClass2Struct_cPacket();

    public native int NewGetStruct2Class_cPacket(byte packet_struct[]);
}
