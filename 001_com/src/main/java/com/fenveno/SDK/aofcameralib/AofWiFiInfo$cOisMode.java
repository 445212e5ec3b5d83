package com.fenveno.SDK.aofcameralib;

/**
 * OIS state with one int flag that starts at 0.
 */
public class AofWiFiInfo$cOisMode {
   public int on;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cOisMode(AofWiFiInfo info) {
      this.this$0 = info;
      // It has 12 reserved bytes and no item list.
      this.reserved = new byte[12];
   }
}
