package com.fenveno.SDK.aofcameralib;

/**
 * This is an aperture option list. Unlike the power-saving list, count starts at full capacity.
 */
public class AofWiFiInfo$cAperture {
   public static final int MAX_APERTURE_ITEM_NUM = 66;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cAperture(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[66];
      this.reserved = new byte[16];
      // 66 is the array length, which matches MAX_APERTURE_ITEM_NUM.
      this.count = 66;
   }
}
