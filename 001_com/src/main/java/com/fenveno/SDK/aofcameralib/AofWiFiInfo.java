package com.fenveno.SDK.aofcameralib;

public class AofWiFiInfo {

    public AofWiFiInfo$cAperture aperture;
    public AofWiFiInfo$cBitWise32 cap_mode;
    public AofWiFiInfo$cBitWise32 cap_op_mode;
    public AofWiFiInfo$cBitWise32 cap_size;
    public AofWiFiInfo$cBitWise64 color_filter;
    public AofWiFiInfo$cEisMode eis;
    public AofWiFiInfo$cEV ev;
    public AofWiFiInfo$cBitWise32 flash;
    public AofWiFiInfo$cBitWise32 fov;
    public AofWiFiInfo$cBitWise32 img_quality;
    public AofWiFiInfo$cISO iso;
    public AofWiFiInfo$cBitWise64 loop_record;
    private long mAvailableLoopRecord;
    AofWiFiInfo$cOisMode mOISMode;
    AofWiFiInfo$cRes_Aspect_Ratio mResAspectRatio;
    public AofWiFiInfo$cBitWise64 mov_size;
    public AofWiFiInfo$cPeriod_Cap period_cap;
    public AofWiFiInfo$cBitWise64 scene;
    public AofWiFiInfo$cBitWise32 self_cap_mode;
    public AofWiFiInfo$cSetFocus setfocus;
    public AofWiFiInfo$cShutter shutter;
    public AofWiFiInfo$cTimeElapse time_lapse;
    public AofWiFiInfo$cBitWise32 wb;
    public AofWiFiInfo$cZoom zoom;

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

    public int mNightView_Enable;
    public long mSupportListInfo;

    /**
     * 行車紀錄。
     */
    public long getLoopRecord() {
        // This returns the current loop-record value, not its available mask.
        return loop_record.value;
    }
    private void setLoopRecord(long value, long available){
        // Visible is set equal to available, so every available option is also shown.
        loop_record.value = value;
        loop_record.available = available;
        loop_record.visible = available;
    }

    private int mEV;
    public int getEv(){
        return mEV;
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
     * Unlike the other setters, this leaves img_quality.visible unchanged.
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
     * The short is widened to int, so negative values keep their sign.
     */
    private void setAspectRatio(short cs_aspectratio){this.cs_aspectratio = cs_aspectratio;}

    private void setUnfoldMode(short unfold_mode){this.unfold_mode = unfold_mode;}

    private void setInfoId(int infoID){this.infoID = infoID;}

    private void setNotifySensor(int notify_g_sensor) {
        this.notify_g_sensor = notify_g_sensor;
    }

    public AofWiFiInfo(int infoID,
                       int blink, int ascn, int cs_aspectratio,
                       int face_detect, int save_raw, int animal_cap,
                       int burst_cap, int motion_detect, int unfold_mode, int notify_g_sensor) {
        // Each argument is copied to the matching field. Night view and the support list both
        // start at 0.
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
        // This must stay last in the constructor. All the set and Init methods dereference the
        // objects it creates, so they would throw NullPointerException before it runs.
        InitAofWifiInfo();
    }

    // Currently does nothing.
    public void setAvailableValues(int wbAvailable, int flashAvailable, int capSizeAvailable,
                                   long movSizeAvailable, int imgQualityAvailable, long colorFilterAvailable,
                                   int fovAvailable, int capModeAvailable, long sceneAvailable,
                                   int selfCapModeAvailable, int capOpModeAvailable, long loopRecordAvailable) {}

    public void InitAofWifiInfo() {

        // Every call builds fresh sub-objects and resets each one to its own defaults. Any
        // reference to an old sub-object held elsewhere no longer reflects this object.
        ev = new AofWiFiInfo$cEV(this);
        iso = new AofWiFiInfo$cISO(this);
        shutter = new AofWiFiInfo$cShutter(this);
        aperture = new AofWiFiInfo$cAperture(this);
        zoom = new AofWiFiInfo$cZoom(this);
        period_cap = new AofWiFiInfo$cPeriod_Cap(this);
        time_lapse = new AofWiFiInfo$cTimeElapse(this);
        // mov_size, color_filter, scene and loop_record use 64-bit holders, while the other flag
        // settings use 32-bit ones.
        wb = new AofWiFiInfo$cBitWise32(this);
        flash = new AofWiFiInfo$cBitWise32(this);
        cap_size = new AofWiFiInfo$cBitWise32(this);
        mov_size = new AofWiFiInfo$cBitWise64(this);
        img_quality = new AofWiFiInfo$cBitWise32(this);
        fov = new AofWiFiInfo$cBitWise32(this);
        color_filter = new AofWiFiInfo$cBitWise64(this);
        scene = new AofWiFiInfo$cBitWise64(this);
        cap_mode = new AofWiFiInfo$cBitWise32(this);
        self_cap_mode = new AofWiFiInfo$cBitWise32(this);
        cap_op_mode = new AofWiFiInfo$cBitWise32(this);
        loop_record = new AofWiFiInfo$cBitWise64(this);
        setfocus = new AofWiFiInfo$cSetFocus(this);
        eis = new AofWiFiInfo$cEisMode(this);
        mOISMode = new AofWiFiInfo$cOisMode(this);
        mResAspectRatio = new AofWiFiInfo$cRes_Aspect_Ratio(this);
    }

    //ev
    private void InitEV(int setvalue, int count, int[] items, byte[] reserved) {
        ev.value = setvalue;
        ev.count = count;
        // The caller's array replaces the preallocated one as is. Its length need not match
        // MAX_EV_ITEM_NUM, and later changes made by the caller show through here.
        ev.items = items;
        ev.reserved = reserved;
    }

    //iso
    private void InitISO(int setvalue, int count, int[] items, byte[] reserved) {
        iso.value = setvalue;
        iso.count = count;
        // This is the same as EV: the array is stored as given, and count is taken from the caller
        // rather than from items.length.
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
        // Every field is overwritten, including reserved, which then holds the caller's array in
        // place of the 12-byte default.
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
        // Unlike setWhiteBalance, this takes visible separately, so an option can be available but
        // hidden.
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
        // These are 64-bit fields, so the caller must pass long values for all three.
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
        // Visible comes from its own argument here, while setLoopRecord copies it from available.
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

    private void setEis(long selectable, long on){
        // Both fields are long. Nothing here ties on to selectable.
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
        // item replaces the preallocated 16-slot array, and count is whatever the caller passes.
        mResAspectRatio.value = value;
        mResAspectRatio.count = count;
        mResAspectRatio.items = item;
        mResAspectRatio.reserved = reserved;
    }

    //NightView
    private void SetNightViewValue(int value){
        // The constructor starts this at 0.
        mNightView_Enable = value;
    }

    //SupportListInfo
    private void setSupportListInfo(long value){
        // The constructor starts this at 0.
        mSupportListInfo = value;
    }
}
