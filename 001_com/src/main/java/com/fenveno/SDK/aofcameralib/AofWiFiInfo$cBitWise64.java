package com.fenveno.SDK.aofcameralib;

/**
 * This is the same shape as cBitWise32, but every field is a 64-bit long.
 */
public class AofWiFiInfo$cBitWise64 {
   public long available;
   public long visible;
   public long value;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cBitWise64(AofWiFiInfo info) {
      this.this$0 = info;
      // It has 24 reserved bytes, which is four more than cBitWise32.
      this.reserved = new byte[24];
   }
}
