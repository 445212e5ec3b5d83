package com.fenveno.SDK.aofcameralib;

/**
 * EIS state with two long fields, both starting at 0.
 */
public class AofWiFiInfo$cEisMode {
   public long selectable;
   public long on;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cEisMode(AofWiFiInfo info) {
      this.this$0 = info;
      // It has 8 reserved bytes and no item list.
      this.reserved = new byte[8];
   }
}
