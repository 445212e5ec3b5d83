/*
 * Holds the camera's current capture settings and the options it offers, as a set of holder
 * objects plus plain int flags. The constructor stores the flags, sets the night-view and
 * support-list fields to 0, and then calls InitAofWifiInfo to create every holder. The private set
 * and Init methods then write into those holders. Two kinds of holder are used. List holders carry
 * a current value, a count and an item array. Bit-field holders carry available, visible and value
 * words in 32-bit or 64-bit form. Each holder keeps a reference back to the AofWiFiInfo that
 * created it.
 */
package com.fenveno.SDK.aofcameralib;

public class AofWiFiInfo {

    public cAperture aperture;
    public cBitWise32 cap_mode;
    public cBitWise32 cap_op_mode;
    public cBitWise32 cap_size;
    public cBitWise64 color_filter;
    public cEisMode eis;
    public cEV ev;
    public cBitWise32 flash;
    public cBitWise32 fov;
    public cBitWise32 img_quality;
    public cISO iso;
    public cBitWise64 loop_record;
    private long mAvailableLoopRecord;
    cOisMode mOISMode;
    cRes_Aspect_Ratio mResAspectRatio;
    public cBitWise64 mov_size;
    public cPeriod_Cap period_cap;
    public cBitWise64 scene;
    public cBitWise32 self_cap_mode;
    public cSetFocus setfocus;
    public cShutter shutter;
    public cTimeElapse time_lapse;
    public cBitWise32 wb;
    public cZoom zoom;

    public int infoID;

    //check off 會眨眼睛拍照
    public int blink;
    public int ascn;
    public int cs_aspectratio;

    public int face_detect;
    public int save_raw;
    public int animal_cap;
    public int burst_cap;
    public int motion_detect;
    public int unfold_mode;
    public int notify_g_sensor;

    /**
     * Set to 0 by the constructor; after that it changes only through SetNightViewValue.
     */
    public int mNightView_Enable;
    /**
     * Set to 0 by the constructor; after that it changes only through setSupportListInfo.
     */
    public long mSupportListInfo;

    /**
     * 行車紀錄。
     */
    public long getLoopRecord() {
        // Works only after InitAofWifiInfo has run, which the constructor guarantees; it returns
        // the 64-bit value word of the loop_record holder.
        return loop_record.value;
    }
    /**
     * Also copies available into visible, so whatever is available is shown. For example,
     * available 0x6 also makes visible 0x6.
     */
    private void setLoopRecord(long value, long available){
        loop_record.value = value;
        loop_record.available = available;
        loop_record.visible = available;
    }

    private int mEV;
    public int getEv(){
        // Reads the value from the holder created in InitAofWifiInfo.
        return ev.value;
    }
    private void setEv(int value){
        ev.value = value;
    }

    private void setCapOpMode(int value, int available){
        cap_op_mode.value = value;
        cap_op_mode.available = available;
        cap_op_mode.visible = available;
    }

    private void setSelfCapMode(int value, int available){
        self_cap_mode.value = value;
        self_cap_mode.available = available;
        self_cap_mode.visible = available;
    }

    private void setCapMode(int value, int available){
        cap_mode.value = value;
        cap_mode.available = available;
        cap_mode.visible = available;
    }

    private void setScene(long value, long available){
        scene.value = value;
        scene.available = available;
        scene.visible = available;
    }

    /**
     * Unlike the sibling setters, this leaves img_quality.visible as it was.
     */
    private void setImageQuality(int value, int available){
        img_quality.value = value;
        img_quality.available = available;
    }

    private void setMovSize(long value, long available){
        mov_size.value = value;
        mov_size.available = available;
        mov_size.visible = available;
    }

    private void setCapSize(int value, int available){
        cap_size.value = value;
        cap_size.available = available;
        cap_size.visible = available;
    }

    private void setWhiteBalance(int value, int available){
        wb.value = value;
        wb.available = available;
        wb.visible = available;
    }

    /**
     * The short argument widens to the int field without loss, and negative values stay negative.
     */
    private void setAspectRatio(short cs_aspectratio){this.cs_aspectratio = cs_aspectratio;}

    private void setUnfoldMode(short unfold_mode){this.unfold_mode = unfold_mode;}

    private void setInfoId(int infoID){this.infoID = infoID;}

    private void setNotifySensor(int notify_g_sensor) {
        this.notify_g_sensor = notify_g_sensor;
    }

    /**
     * Arguments are copied into the matching fields one to one, with no range checks. The holders
     * are created last, by InitAofWifiInfo.
     */
    public AofWiFiInfo(int infoID,
                       int blink, int ascn, int cs_aspectratio,
                       int face_detect, int save_raw, int animal_cap,
                       int burst_cap, int motion_detect, int unfold_mode, int notify_g_sensor) {
        this.infoID = infoID;
        this.blink = blink;
        this.ascn = ascn;
        this.cs_aspectratio = cs_aspectratio;
        this.face_detect = face_detect;
        this.save_raw = save_raw;
        this.animal_cap = animal_cap;
        this.burst_cap = burst_cap;
        this.motion_detect = motion_detect;
        this.unfold_mode = unfold_mode;
        this.notify_g_sensor = notify_g_sensor;
        this.mNightView_Enable = 0;
        this.mSupportListInfo = 0;
        InitAofWifiInfo();
    }

    // Currently does nothing.
    public void setAvailableValues(int wbAvailable, int flashAvailable, int capSizeAvailable,
                                   long movSizeAvailable, int imgQualityAvailable, long colorFilterAvailable,
                                   int fovAvailable, int capModeAvailable, long sceneAvailable,
                                   int selfCapModeAvailable, int capOpModeAvailable, long loopRecordAvailable) {}

    /**
     * Creates all 23 holder objects, each linked back to this instance. Calling it again replaces
     * every holder, which drops any values, counts or arrays set since then.
     */
    public void InitAofWifiInfo() {

        ev = new cEV(this);
        iso = new cISO(this);
        shutter = new cShutter(this);
        aperture = new cAperture(this);
        zoom = new cZoom(this);
        period_cap = new cPeriod_Cap(this);
        time_lapse = new cTimeElapse(this);
        wb = new cBitWise32(this);
        flash = new cBitWise32(this);
        cap_size = new cBitWise32(this);
        mov_size = new cBitWise64(this);
        img_quality = new cBitWise32(this);
        fov = new cBitWise32(this);
        color_filter = new cBitWise64(this);
        scene = new cBitWise64(this);
        cap_mode = new cBitWise32(this);
        self_cap_mode = new cBitWise32(this);
        cap_op_mode = new cBitWise32(this);
        loop_record = new cBitWise64(this);
        setfocus = new cSetFocus(this);
        eis = new cEisMode(this);
        mOISMode = new cOisMode(this);
        mResAspectRatio = new cRes_Aspect_Ratio(this);
    }

    //ev
    private void InitEV(int setvalue, int count, int[] items, byte[] reserved) {
        ev.value = setvalue;
        ev.count = count;
        ev.items = items;
        ev.reserved = reserved;
    }

    //iso
    private void InitISO(int setvalue, int count, int[] items, byte[] reserved) {
        iso.value = setvalue;
        iso.count = count;
        iso.items = items;
        iso.reserved = reserved;
    }

    //shutter
    private void InitShutter(int setvalue, int count, int[] items, byte[] reserved) {
        shutter.value = setvalue;
        shutter.count = count;
        shutter.items = items;
        shutter.reserved = reserved;
    }

    //aperture
    private void InitAperture(int setvalue, int count, int[] items, byte[] reserved) {
        aperture.value = setvalue;
        aperture.count = count;
        aperture.items = items;
        aperture.reserved = reserved;
    }

    //zoom
    private void InitZoom(int type, int opt_step, int dig_step, int opt_curr_value, int dig_curr_value , int magnification_integer, int magnification_decimal, byte[] reseverd) {
        zoom.type = type;
        zoom.opt_step = opt_step;   //optical zoom step
        zoom.dig_step = dig_step;   //digital zoom step
        zoom.opt_curr_value = opt_curr_value;   //current optical zoom value
        zoom.dig_curr_value = dig_curr_value ;   //current digital zoom value
        zoom.magnification_integer = magnification_integer;
        zoom.magnification_decimal = magnification_decimal;
        zoom.reserved = reseverd;
    }

    //Period_Cap
    private void InitPeriod_Cap(int value, int count, int[] items, byte[] reserved) {
        period_cap.value = value;
        period_cap.count = count;
        period_cap.items = items;
        period_cap.reserved = reserved;
    }

    //time lapse
    private void InitTimeElapse(int value, int count, int[] items, byte[] reserved) {
        time_lapse.value = value;
        time_lapse.count = count;
        time_lapse.items = items;
        time_lapse.reserved = reserved;
    }

    //WB
    private void InitWB(int available, int visible, int value, byte[] reserved) {
        wb.available = available;
        wb.visible = visible;
        wb.value = value;
        wb.reserved = reserved;
    }

    //Flash
    private void InitFlash(int available, int visible, int value, byte[] reserved) {
        flash.available = available;
        flash.visible = visible;
        flash.value = value;
        flash.reserved = reserved;
    }

    //Cap Size
    private void InitCap_Size(int available, int visible, int value, byte[] reserved) {
        cap_size.available = available;
        cap_size.visible = visible;
        cap_size.value = value;
        cap_size.reserved= reserved;
    }

    //Mov Size
    private void InitMov_Size(long available, long visible, long value, byte[] reserved) {
        mov_size.available = available;
        mov_size.visible = visible;
        mov_size.value = value;
        mov_size.reserved= reserved;
    }

    //image quality
    private void InitImgQuality(int available, int visible, int value, byte[] reserved) {
        img_quality.available = available;
        img_quality.visible = visible;
        img_quality.value = value;
        img_quality.reserved = reserved;
    }

    //FOV
    private void InitFov(int available, int visible, int value, byte[] reserved) {
        fov.available = available;
        fov.visible = visible;
        fov.value = value;
        fov.reserved = reserved;
    }

    //color filter
    private void InitColorFilter(long available, long visible, long value, byte[] reserved) {
        color_filter.available = available;
        color_filter.visible = visible;
        color_filter.value = value;
        color_filter.reserved= reserved;
    }

    //scene
    private void InitScene(long available, long visible, long value, byte[] reserved) {
        scene.available = available;
        scene.visible = visible;
        scene.value = value;
        scene.reserved= reserved;
    }

    //cap mode
    private void InitCap_Mode(int available, int visible, int value, byte[] reserved) {
        cap_mode.available = available;
        cap_mode.visible = visible;
        cap_mode.value = value;
        cap_mode.reserved= reserved;
    }

    //selfcap mode
    private void InitSelfCapMode(int available, int visible, int value, byte[] reserved) {
        self_cap_mode.available = available;
        self_cap_mode.visible = visible;
        self_cap_mode.value = value;
        self_cap_mode.reserved= reserved;
    }

    //cap optional mode
    private void InitCapOpMode(int available, int visible, int value, byte[] reserved) {
        cap_op_mode.available = available;
        cap_op_mode.visible = visible;
        cap_op_mode.value = value;
        cap_op_mode.reserved = reserved;

    }

    //loop record
    private void InitLoopRecord(long available, long visible, long value, byte[] reserved) {
        loop_record.available = available;
        loop_record.visible = visible;
        loop_record.value = value;
        loop_record.reserved= reserved;

    }

    private void setMotionDetectionInfo(int motion_detect) { this.motion_detect = motion_detect;}

    //set_focus
    private void InitSetFocus(int AppID_x, int AppID_y, int result) {
        setfocus.set_focus_id_x = AppID_x;
        setfocus.set_focus_id_y = AppID_y;
        setfocus.set_focus_result = result;

    }

    /**
     * Writes only selectable and on; the holder's 8-byte reserved array is left untouched.
     */
    private void setEis(long selectable, long on){
        eis.selectable = selectable;
        eis.on = on;
    }

    //ois
    private void InitOIS(int on) {
        mOISMode.on = on;
    }

    //m_res_aspect_ratio_list
    private void InitResAspectRatioInfo(int value,
                                             int count,
                                             int[] item,
                                             byte[] reserved) {
        mResAspectRatio.value = value;
        mResAspectRatio.count = count;
        mResAspectRatio.items = item;
        mResAspectRatio.reserved = reserved;
    }

    //NightView
    private void SetNightViewValue(int value){
        mNightView_Enable = value;
    }

    //SupportListInfo
    private void setSupportListInfo(long value){
        mSupportListInfo = value;
    }

/**
 * List holder whose 66 item slots match MAX_APERTURE_ITEM_NUM. The constructor presets count to
 * 66, so before any Init call it reports every slot, all of them zero.
 */
public static class cAperture {
   public static final int MAX_APERTURE_ITEM_NUM = 66;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   /**
    * Reference to the owning AofWiFiInfo, fixed at construction; every nested holder keeps one.
    */
   final AofWiFiInfo this$0;

   cAperture(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[66];
      this.reserved = new byte[16];
      this.count = 66;
   }
}

/**
 * Three 32-bit words plus 20 reserved bytes. The set helpers keep visible equal to available,
 * while the Init methods set the two separately.
 */
public static class cBitWise32 {
   public int available;
   public int visible;
   public int value;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cBitWise32(AofWiFiInfo info) {
      this.this$0 = info;
      this.reserved = new byte[20];
   }
}

/**
 * 64-bit counterpart of cBitWise32, with 24 reserved bytes.
 */
public static class cBitWise64 {
   public long available;
   public long visible;
   public long value;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cBitWise64(AofWiFiInfo info) {
      this.this$0 = info;
      this.reserved = new byte[24];
   }
}

/**
 * Thirty item slots, matching MAX_EV_ITEM_NUM, with count preset to 30.
 */
public static class cEV {
   public static final int MAX_EV_ITEM_NUM = 30;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cEV(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[30];
      this.reserved = new byte[16];
      this.count = 30;
   }
}

/**
 * Two 64-bit words and 8 reserved bytes, with no item list.
 */
public static class cEisMode {
   public long selectable;
   public long on;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cEisMode(AofWiFiInfo info) {
      this.this$0 = info;
      this.reserved = new byte[8];
   }
}

/**
 * Sixteen item slots, matching MAX_ISO_ITEM_NUM, with count preset to 16.
 */
public static class cISO {
   public static final int MAX_ISO_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cISO(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      this.count = 16;
   }
}

/**
 * A single int word and 12 reserved bytes.
 */
public static class cOisMode {
   public int on;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cOisMode(AofWiFiInfo info) {
      this.this$0 = info;
      this.reserved = new byte[12];
   }
}

/**
 * Sixteen item slots, matching MAX_PERIOD_CAP_ITEM_NUM, with count preset to 16.
 */
public static class cPeriod_Cap {
   public static final int MAX_PERIOD_CAP_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cPeriod_Cap(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      this.count = 16;
   }
}

/**
 * Its item limit is an instance constant rather than a static one. Unlike the other list holders,
 * its count is left at 0 and it has only 8 reserved bytes.
 */
public static class cRes_Aspect_Ratio {
   final int MAX_UI_RESOLUTION_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cRes_Aspect_Ratio(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[8];
   }
}

/**
 * Three ints with no arrays; all start at 0 until InitSetFocus writes them.
 */
public static class cSetFocus {
   public int set_focus_id_x;
   public int set_focus_id_y;
   public int set_focus_result;
   final AofWiFiInfo this$0;

   public cSetFocus(AofWiFiInfo info) {this.this$0 = info;}
}

/**
 * Sixty-six item slots, matching MAX_SHUTTER_ITEM_NUM, with count preset to 66.
 */
public static class cShutter {
   public static final int MAX_SHUTTER_ITEM_NUM = 66;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cShutter(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[66];
      this.reserved = new byte[16];
      this.count = 66;
   }
}

/**
 * Sixteen item slots, matching MAX_TIME_LAPSE_ITEM_NUM, with count preset to 16.
 */
public static class cTimeElapse {
   public static final int MAX_TIME_LAPSE_ITEM_NUM = 16;
   public int value;
   public int count;
   public int[] items;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cTimeElapse(AofWiFiInfo info) {
      this.this$0 = info;
      this.items = new int[16];
      this.reserved = new byte[16];
      this.count = 16;
   }
}

/**
 * Seven int fields, all starting at 0, plus a 12-byte reserved array; only InitZoom writes them.
 */
public static class cZoom {
   public int type;
   public int opt_step;
   public int dig_step;
   public int opt_curr_value;
   public int dig_curr_value;
   public int magnification_integer;
   public int magnification_decimal;
   public byte[] reserved;
   final AofWiFiInfo this$0;

   cZoom(AofWiFiInfo info) {
      this.this$0 = info;
      this.reserved = new byte[12];
   }
}
}
