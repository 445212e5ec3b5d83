package com.fenveno.SDK.aofcameralib;

/**
 * Zoom state split into optical and digital parts, with magnification kept as separate integer and
 * decimal fields.
 */
public class AofWiFiInfo$cZoom {
   public int type;
   public int opt_step;
   public int dig_step;
   public int opt_curr_value;
   public int dig_curr_value;
   public int magnification_integer;
   public int magnification_decimal;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cZoom(AofWiFiInfo info) {
      this.this$0 = info;
      // It has 12 reserved bytes, and every int field starts at 0.
      this.reserved = new byte[12];
   }
}
