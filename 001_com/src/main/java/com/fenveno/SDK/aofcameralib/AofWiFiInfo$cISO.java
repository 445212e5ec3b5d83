package com.fenveno.SDK.aofcameralib;

/**
 * This is an ISO option list. Count starts at its full capacity of 16.
 */
public class AofWiFiInfo$cISO {
   public static final int MAX_ISO_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cISO(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      // This equals items.length and MAX_ISO_ITEM_NUM.
      this.count = 16;
   }
}
