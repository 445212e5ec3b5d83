package com.fenveno.SDK.aofcameralib;

/**
 * Focus coordinates and result, all starting at 0, with no reserved bytes.
 */
public class AofWiFiInfo$cSetFocus {
   public int set_focus_id_x;
   public int set_focus_id_y;
   public int set_focus_result;
   final AofWiFiInfo this$0;

   /**
    * This is the only public constructor among the AofWiFiInfo holders.
    */
   public AofWiFiInfo$cSetFocus(AofWiFiInfo info) {this.this$0 = info;}
}
