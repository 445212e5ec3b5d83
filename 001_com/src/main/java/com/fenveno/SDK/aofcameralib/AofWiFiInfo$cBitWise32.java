package com.fenveno.SDK.aofcameralib;

/**
 * Holds a current value with available and visible fields, all int.
 */
public class AofWiFiInfo$cBitWise32 {
   public int available;
   public int visible;
   public int value;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cBitWise32(AofWiFiInfo info) {
      this.this$0 = info;
      // It has 20 reserved bytes and no item list.
      this.reserved = new byte[20];
   }
}
