/*
 * Holds a camera's private settings: a Wi-Fi SSID and password, and two saving-time holders that
 * each carry a value, a count, an item array and a reserved byte array. Both constructors store
 * the strings and then call InitAofPrivateProfile, so both holders exist before any Init method
 * writes into them.
 */
package com.fenveno.SDK.aofcameralib;

public class AofPrivateProfile {

    public static final int MAX_WIFI_SSID_LENGTH       = 32;
    public static final int MAX_WIFI_PASSWORD_LENGTH   = 64;

    public int cmd_type;
    public String ssid;
    public String passwd;
    public cPower_Saving_Time power_saving_time;
    public cPower_Saving_Time wifi_saving_time;

    public AofPrivateProfile() {
        ssid = "";
        passwd = "";
        InitAofPrivateProfile();
    }

    /**
     * Stores the given strings as they are, so a null argument leaves that field null rather than
     * empty.
     */
    private AofPrivateProfile(String mSSID, String mPWD, int mCmdType, int mCmd) {
        ssid = mSSID;
        passwd = mPWD;
        InitAofPrivateProfile();
    }

    //SSID and Password
    private void InitSSIDAndPassword(String mSSID, String mPWD) {
        ssid = mSSID;
        passwd = mPWD;
    }

    //power saving time
    private void InitPowerSavingTime(int mValue, int mCount, int[] mItem, byte[] mReserved){
        // The arrays are assigned by reference, so the holder then shares the caller's arrays
        // instead of its own 10-slot and 16-byte ones.
        power_saving_time.value = mValue;
        power_saving_time.count = mCount;
        power_saving_time.items = mItem;
        power_saving_time.reserved = mReserved;
    }

    //wifi saving time
    private void InitWifiSavingTime(int mValue, int mCount, int[] mItem, byte[] mReserved){
        wifi_saving_time.value = mValue;
        wifi_saving_time.count = mCount;
        wifi_saving_time.items = mItem;
        wifi_saving_time.reserved = mReserved;
    }

    /**
     * Each call builds two fresh holders, so calling it again resets both to zeroed arrays with
     * count and value 0.
     */
    public void InitAofPrivateProfile() {
        power_saving_time = new cPower_Saving_Time(this);
        wifi_saving_time = new cPower_Saving_Time(this);
    }

public static class cPower_Saving_Time {
   public static final int MAX_POWER_SAVING_TIME_ITEM_NUM = 10;
   public int count;
   public int value;
   /**
    * Reference to the owning profile, fixed in the constructor.
    */
   final AofPrivateProfile this$0 ;
   public int[] items;
   public byte[] reserved;

   /**
    * Allocates ten item slots, matching MAX_POWER_SAVING_TIME_ITEM_NUM, and 16 reserved bytes;
    * count is not set and stays 0.
    */
   public cPower_Saving_Time (AofPrivateProfile profile)
   {
      this.this$0 = profile;
      this.items = new int[10];
      this.reserved = new byte[16];
   }
}
}
