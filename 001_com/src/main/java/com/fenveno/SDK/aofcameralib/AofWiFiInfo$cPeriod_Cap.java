package com.fenveno.SDK.aofcameralib;

/**
 * This is a periodic-capture option list. Count starts at full capacity.
 */
public class AofWiFiInfo$cPeriod_Cap {
   public static final int MAX_PERIOD_CAP_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cPeriod_Cap(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      // This equals items.length and MAX_PERIOD_CAP_ITEM_NUM, both 16.
      this.count = 16;
   }
}
