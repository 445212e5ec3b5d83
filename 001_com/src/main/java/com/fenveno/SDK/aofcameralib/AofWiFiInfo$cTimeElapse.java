package com.fenveno.SDK.aofcameralib;

/**
 * This is a time-lapse option list. Count starts at full capacity.
 */
public class AofWiFiInfo$cTimeElapse {
   public static final int MAX_TIME_LAPSE_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cTimeElapse(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      // This equals items.length and MAX_TIME_LAPSE_ITEM_NUM, both 16.
      this.count = 16;
   }
}
