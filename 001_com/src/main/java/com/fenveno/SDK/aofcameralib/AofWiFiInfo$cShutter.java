package com.fenveno.SDK.aofcameralib;

/**
 * This is a shutter option list. Count starts at full capacity.
 */
public class AofWiFiInfo$cShutter {
   public static final int MAX_SHUTTER_ITEM_NUM = 66;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cShutter(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[66];
      this.reserved = new byte[16];
      // This equals items.length and MAX_SHUTTER_ITEM_NUM, both 66.
      this.count = 66;
   }
}
