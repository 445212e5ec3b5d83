package com.fenveno.SDK.aofcameralib;

/**
 * An option list with a current value and up to 10 items. count starts at 0.
 */
public class AofPrivateProfile$cPower_Saving_Time {
   public static final int MAX_POWER_SAVING_TIME_ITEM_NUM = 10;
   public int count;
   public int value;
   final AofPrivateProfile this$0 ;
   public int[] items;
   public byte[] reserved;

   public AofPrivateProfile$cPower_Saving_Time (AofPrivateProfile profile)
   {
      this.this$0 = profile;
      // The length matches MAX_POWER_SAVING_TIME_ITEM_NUM.
      this.items = new int[10];
      this.reserved = new byte[16];
   }
}
