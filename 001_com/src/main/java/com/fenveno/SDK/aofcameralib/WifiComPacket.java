/*
 * Static helpers move data into and out of byte arrays in little-endian order, alongside port
 * numbers and a Packet reference that stays null until assigned. Int arrays are handled four bytes
 * per element by looping over the single-int helpers.
 */
package com.fenveno.SDK.aofcameralib;

public class WifiComPacket {

    public static final int UDPClientPort = 5176;
    public static final int UDPServerPort = 5175;
    public static final int commandPort = 9175;
    public static final int mediaport = 9176;

    public final int	MAX_FILE_LIST_ITEM_NUM = 50;

    public WifiComPacket$cPacket Packet = null;

    WifiComPacket(){
    }

    // Reads a little-endian 32-bit integer
    public static int RecoverIntPacketData(byte[] packet_struct , int offset){

        int result;
        // Each byte is masked with 0xFF before shifting so sign extension cannot spill ones into
        // higher bits; bytes 78 56 34 12 (hex) give 0x12345678, and FF FF FF FF gives -1. Indexes
        // offset to offset+3 must exist or ArrayIndexOutOfBoundsException is thrown.
        result = (packet_struct[offset] & 0xFF);
        result |= ((packet_struct[offset+1] & 0xFF) << 8);
        result |= ((packet_struct[offset+2] & 0xFF) << 16);
        result |= ((packet_struct[offset+3] & 0xFF) << 24);

        return result;
    }

    /**
     * Copies len bytes from source starting at start_byte2 into destination starting at
     * start_byte; the first offset belongs to destination, and cDscStatus calls it with both at 0.
     */
    public static void CopyBytePacketData(byte[] destination , byte[] source , int start_byte , int start_byte2 , int len){
        int i;
        for(i=0 ; i<len ; i++) {
            destination[i + start_byte] = source[i + start_byte2];
        }
    }

    /**
     * Element i is read from offset + 4*i, so len ints need 4*len bytes from offset on.
     */
    public static void RecoverIntAryPacketData(byte[] packet_struct , int offset , int[] destination , int len){
        int i;
        for(i=0 ; i<len ; i++){
            destination[i] = RecoverIntPacketData(packet_struct , offset + (4*i));
        }
    }

    /**
     * Element i is written at offset + i*4, the inverse of RecoverIntAryPacketData.
     */
    public static void SetIntAryPacketData(byte[] destination , int offset , int[] source , int len){
        int i;
        for(i=0 ; i<len ; i++){
            SetIntPacketData(destination , offset+(i*4) , source[i]);
        }
    }

    // Writes a 32-bit integer in little-endian order
    public static void SetIntPacketData(byte[] destination , int offset , int source){
        // Bytes go low first: 0x12345678 becomes 78 56 34 12, and -1 becomes FF FF FF FF, which
        // RecoverIntPacketData turns back into the same int.
        destination[offset] = (byte) (source & 0xFF);
        destination[offset+1]  = (byte) ((source>>8) & 0xFF);
        destination[offset+2]  = (byte) ((source>>16) & 0xFF);
        destination[offset+3]  = (byte) ((source>>24) & 0xFF);
    }

}
