package com.fenveno.SDK.aofcameralib;

/**
 * This is an EV option list. Count starts at its full capacity of 30.
 */
public class AofWiFiInfo$cEV {
   public static final int MAX_EV_ITEM_NUM = 30;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cEV(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[30];
      this.reserved = new byte[16];
      // This equals items.length and MAX_EV_ITEM_NUM.
      this.count = 30;
   }
}
