package com.fenveno.SDK.aofcameralib;

public class AofWiFiInfo$cRes_Aspect_Ratio {
   /**
    * This is an instance field, not static or public, unlike the MAX constants in the other
    * classes.
    */
   final int MAX_UI_RESOLUTION_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   AofWiFiInfo$cRes_Aspect_Ratio(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      // count is left at 0 here, while most other lists start at full capacity.
      this.reserved = new byte[8];
   }
}
