/*
 * Wraps a native camera-control library for an app: most public methods pass their arguments to a
 * private native method and return its int result unchanged. The private RJNI methods have no Java
 * callers in this class; they take in camera results, store several of them in static caches, and
 * pass them on to the one subscribed AofCameraInterface. Getters such as getWiFiInfo,
 * Aof_GetDscKey and getFWVersion only read those caches, so they return null or "" until the
 * matching callback has arrived. getInstance hands out a lazily built shared instance, and deInit
 * drops it along with part of the cache.
 */
package com.fenveno.SDK.aofcameralib;

public class AofCameraController {

	/**
	 * Non-static inner class, so a new instance needs an enclosing controller, for example
	 * getInstance().new AofGPSInfo(lon, lat, alt).
	 */
	public class AofGPSInfo {
	    public double altitude;
	    public double latitude;
	    public double longitude;
	    
	    /**
	     * Arguments come in longitude, latitude, altitude order, the same order startSessionJNI
	     * and setGpsInfoJNI take.
	     */
	    public AofGPSInfo(double longt, double lat, double alt) {
	        longitude = longt;
	        latitude = lat;
	        altitude = alt;
	    }


	}

	/**
	 * Per-instance state, unlike the static caches, so it is lost when deInit drops the singleton
	 * and getInstance builds a new controller.
	 */
	private AofCameraDevice mCurrentCameraDevice;
	private static AofCameraController mInstance;
	/**
	 * Holds a single listener; every RJNI callback that forwards skips forwarding while this is
	 * null.
	 */
	static AofCameraInterface mInterface;
	/**
	 * Not set in the static block, so it is null until startSession receives a non-null gps_info.
	 */
	public static AofGPSInfo mGPSInfo;
	public static AofWiFiInfo mAofWiFiInfo;
	public static AofDSCStatus mAofDSCStatus;
	public static String mKey;
	public static String mFtpPwd;
	public static AofPrivateProfile mAofPrivateProfile;
	public static String mNfcAAR;
	public static AofVideoEncAttr mAofVideoEncAttr;
	private static int mDSCProtocolVersion;
	private static String mFW_Version;
	private static int mSD_Free_Size;

	static {
		// Runs once at class initialisation, so the native methods below are bound before any
		// instance exists; if the library cannot be loaded, the class cannot be used.
		System.loadLibrary("AofCameraController");
		mInstance = null;
		mInterface = null;
		mAofWiFiInfo = null;
		mAofDSCStatus = null;
		// Strings start as "" rather than null, so the key, FTP password, NFC and firmware getters
		// return "" before any callback.
		mKey = "";
		mFtpPwd = "";
		mAofPrivateProfile = null;
		mNfcAAR = "";
		mAofVideoEncAttr = null;
		mDSCProtocolVersion = 0;
		mFW_Version = "";
		mSD_Free_Size = 0;
	}

	private native int LoopRecordCameraJNI(long func_id);

	private native int appNotifyJNI(long mask);

	private native int captureImageJNI();

	private native void deInitializeJNI();

	private native int deleteFileJNI(int[] fileList, int Option);

	private native int discoverCameraJNI(String wifiIpAddress, String fw_version, int appProtocolVersion);

	private native int formatSDCardJNI();

	private native int getAppProtocolVersionJNI();

	private native int getDSCKeyJNI();

	private native int getDSCParamJNI(int func_id);

	private native int getDSCPrivateProfileJNI();

	private native int getDSCStatusJNI();

	private native int getNfcAARJNI();

	private native int getUpdateFWInfoJNI();

	private native int getVideoEncAttrJNI();

	private native AofExifDetails parseExifJNI(byte[] content);

	private native int powerOffCameraJNI(int Option);

	private native int regenThumbnailJNI(int[] fileList, int Option, int mobileWidth);

	private native int resetCameraJNI();

	private native int sendMobileDeviceNameJNI();

	private native int setAinmalCapJNI(int param);

	private native int setApertureJNI(int param);

	private native int setAscnJNI(int mode);

	private native int setAspectRatioJNI(int ratio);

	private native int setBlinkJNI(int mode);

	private native int setBurstCaptureJNI(int count);

	private native int setCapModeJNI(int mode);

	private native int setCapOpModeJNI(int mode);

	private native int setCaptureModeJNI();

	private native int setColorFilterJNI(long tag);

	private native int setDSCPasswordJNI(String oldPwd, String newPwd);

	private native int setDSCPlaybackModeJNI();

	private native int setDSCPlaybackModeMovieJNI();

	private native int setDSCPlaybackModeStillJNI();

	private native int setDateTimeJNI();

	private native int setDeviceNameJNI(String name);

	private native int setEISJNI(long eisMode);

	private native int setEVJNI(int ev);

	private native int setFaceDetectJNI(int mode);

	private native int setFlashJNI(int param);

	private native int setFovJNI(int fov);

	private native int setGSensorNotificationJNI(int count);

	private native int setGpsInfoJNI(double longitude, double latitude, double altitude);

	private native int setISOJNI(int param);

	private native int setImageSizeJNI(long sizeID);

	private native int setImgQualityJNI(int param);

	private native int setLensJNI(int lens);

	private native int setLiveStreamJNI(int start, long port, int resolution);

	private native int setMobilePlaybackModeJNI();

	private native int setMotionDetectJNI(int time);

	private native int setNfcAARJNI(String AAR);

	private native int setNightViewJNI(int mode);

	private native int setOISJNI(int value);

	private native int setPeriodCapJNI(int second);

	private native int setRecordLoopModeJNI();

	private native int setRecordModeJNI();

	private native int setSaveRawJNI(int onOff);

	private native int setSceneJNI(long mode);

	private native int setSelfCapModeJNI(int mode);

	private native int setShutterJNI(int param);

	private native int setTimeLapseRecJNI(int second);

	private native int setTouchFocusJNI(long x, long y);

	private native int setUnfoldModeJNI(int on_off);

	private native int setVideoEncAttrJNI(int encBitRate);

	private native int setVideoSizeJNI(long sizeID);

	private native int setWhiteBalanceModeJNI(long mode);

	private native int setZoomJNI(int param, int view_width, int view_height, int focus_x, int focus_y,
			int capture_width, int capture_height);

	private native int startRecordingJNI();

	private native int startSessionJNI(double longitude, double latitude, double altitude, String pairing);

	private native int startUpdateFWJNI(String fw_path);

	private native int stopCaptureImageJNI();

	private native int stopDiscoveryJNI();

	private native int stopRecordingJNI();

	private native int stopSessionJNI();

	private native int wifiPowerOffCameraJNI(int Option);

	/**
	 * The constructor is public, so instances other than the singleton can be made; they all share
	 * the static caches and listener.
	 */
	public AofCameraController() {
		mCurrentCameraDevice = null;
	}

	/**
	 * Builds the instance on the first call, and again after deInit has cleared it.
	 */
	public static AofCameraController getInstance() {
		if (mInstance == null) {
			mInstance = new AofCameraController();
		}
		return mInstance;
	}

	/**
	 * Clears only the Wi-Fi info, status, instance and firmware version. The key, FTP password,
	 * profile, NFC record, encoder attributes, GPS info, protocol version and listener stay. It
	 * makes no native call; deinitializeLibrary does that.
	 */
	public static void deInit() {
		mAofWiFiInfo = null;
		mAofDSCStatus = null;
		mInstance = null;
		mFW_Version = "";
	}

	public void subscribe(AofCameraInterface cb) {
		// Replaces any earlier listener rather than adding to it.
		mInterface = cb;
	}

	/**
	 * Returns the object last cached by RJNIOnResponseFromCamera or RJNIOnCameraParamChange, or
	 * null before that or after deInit.
	 */
	public AofWiFiInfo getWiFiInfo() {
		return mAofWiFiInfo;
	}

	public AofDSCStatus getDSCInfo() {
		return mAofDSCStatus;
	}

	public int discoverDSC(String mobileIP, String Password, int time) {
		// Arguments go through in order into the native wifiIpAddress, fw_version and
		// appProtocolVersion slots.
		return discoverCameraJNI(mobileIP, Password, time);
	}

	public int stopDiscovery() {
		return stopDiscoveryJNI();
	}

	/**
	 * Returns -1 without any native call when pairing is null. A non-null gps_info replaces
	 * mGPSInfo; a null one reuses the last cached value, so the first call needs a non-null
	 * gps_info, or reading mGPSInfo throws NullPointerException.
	 */
	public int startSession(AofGPSInfo gps_info, String pairing) {
		int rc = -1;
		if (pairing != null) {
			if (gps_info != null) {
				mGPSInfo = gps_info;
			}
			rc = startSessionJNI(mGPSInfo.longitude, mGPSInfo.latitude, mGPSInfo.altitude, pairing);
		}
		return rc;
	}

	public int stopSession() {
		return stopSessionJNI();
	}

	public int appNotify(long stream_id) {
		return appNotifyJNI(stream_id);
	}

	/**
	 * Returns the native int, not a status object; the AofDSCStatus itself is read through
	 * getDSCInfo.
	 */
	public int getDSCStatus() {
		return getDSCStatusJNI();
	}

	public int getDSCParam(int paramType) {
		return getDSCParamJNI(paramType);
	}

	/**
	 * The key string is not returned here; Aof_GetDscKey reads mKey, which event 1020 fills.
	 */
	public int getDSCKey() {
		return getDSCKeyJNI();
	}

	public int setWhiteBalanceMode(long mode) {
		return setWhiteBalanceModeJNI(mode);
	}

	public int setImageSize(long sizeID) {
		return setImageSizeJNI(sizeID);
	}

	public int setVideoSize(long sizeID) {
		return setVideoSizeJNI(sizeID);
	}

	/**
	 * Returns -1 for null without touching mGPSInfo, unlike startSession, which caches the
	 * coordinates.
	 */
	public int setGpsInfo(AofGPSInfo gps) {
		if (gps != null) {
			return setGpsInfoJNI(gps.longitude, gps.latitude, gps.altitude);
		}
		return -1;
	}

	public int formatSDCard() {
		return formatSDCardJNI();
	}

	public int resetCamera() {
		return resetCameraJNI();
	}

	public int regenThumbnail(int[] fileList, int Option, int mobile_width) {
		return regenThumbnailJNI(fileList, Option, mobile_width);
	}

	public int deleteFile(int[] fileList, int mobile_width) {
		// The second argument, named mobile_width here, fills the native Option slot.
		return deleteFileJNI(fileList, mobile_width);
	}

	public int powerOffCamera(int Option) {
		return powerOffCameraJNI(Option);
	}

	/**
	 * Events 1022 and 1023 store the profile object in the public field mAofPrivateProfile.
	 */
	public int getDSCPrivateProfile() {
		return getDSCPrivateProfileJNI();
	}

	public int setDSCPassword(String oldPwd, String newPwd) {
		return setDSCPasswordJNI(oldPwd, newPwd);
	}

	public int setDateTime() {
		return setDateTimeJNI();
	}

	public int captureImage() {
		return captureImageJNI();
	}

	public int startRecording() {
		return startRecordingJNI();
	}

	public int stopRecording() {
		return stopRecordingJNI();
	}

	public int setCaptureMode() {
		return setCaptureModeJNI();
	}

	public int setRecordMode() {
		return setRecordModeJNI();
	}

	public int setRecordLoopMode() {
		return setRecordLoopModeJNI();
	}

	public int setMobilePlaybackMode() {
		return setMobilePlaybackModeJNI();
	}

	public int setDSCPlaybackMode() {
		return setDSCPlaybackModeJNI();
	}

	public int setDSCPlaybackModeMovie() {
		return setDSCPlaybackModeMovieJNI();
	}

	public int setDSCPlaybackModeStill() {
		return setDSCPlaybackModeStillJNI();
	}

	public int setTouchFocus(long x, long y) {
		return setTouchFocusJNI(x, y);
	}

	public int setUnfoldMode(int on_off) {
		return setUnfoldModeJNI(on_off);
	}

	public int setGSensorNotification(int count) {
		return setGSensorNotificationJNI(count);
	}

	/**
	 * Shuts down the native side but leaves every Java cache as it is; deInit does the opposite.
	 */
	public void deinitializeLibrary() {
		deInitializeJNI();
	}

	public AofExifDetails parseExif(byte[] thumbImage) {
		return parseExifJNI(thumbImage);
	}

	public void setCurrentCameraDevice(AofCameraDevice device) {
		mCurrentCameraDevice = device;
	}

	public AofCameraDevice getCurrentCameraDevice() {
		return mCurrentCameraDevice;
	}

	public int LoopRecordCamera(long func_id) {
		return LoopRecordCameraJNI(func_id);
	}

	public int wifiPowerOffCamera(int Option) {
		return wifiPowerOffCameraJNI(Option);
	}

	public int setEv(int ev) {
		return setEVJNI(ev);
	}

	public int setLens(int lens) {
		return setLensJNI(lens);
	}

	public int stopCaptureImage() {
		return stopCaptureImageJNI();
	}

	public int setEIS(long eisMode) {
		return setEISJNI(eisMode);
	}

	public int setOIS(int value) {
		return setOISJNI(value);
	}

	public int setNightView(int mode) {
		return setNightViewJNI(mode);
	}

	public int setLiveStream(int start, long port, int resolution) {
		return setLiveStreamJNI(start, port, resolution);
	}

	public int setISO(int param) {
		return setISOJNI(param);
	}

	public int setShutter(int param) {
		return setShutterJNI(param);
	}

	public int setAperture(int param) {
		return setApertureJNI(param);
	}

	public int setZoom(int param, int view_width, int view_height, int focus_x, int focus_y, int capture_width,
			int capture_height) {
		return setZoomJNI(param, view_width, view_height, focus_x, focus_y, capture_width, capture_height);
	}

	public int setPeriodCap(int second) {
		return setPeriodCapJNI(second);
	}

	public int setTimeLapseRec(int second) {
		return setTimeLapseRecJNI(second);
	}

	public int setFlash(int param) {
		return setFlashJNI(param);
	}

	public int setImgQuality(int param) {
		return setImgQualityJNI(param);
	}

	public int setFov(int fov) {
		return setFovJNI(fov);
	}

	public int setColorFilter(long tag) {
		return setColorFilterJNI(tag);
	}

	public int setScene(long mode) {
		return setSceneJNI(mode);
	}

	public int setCapMode(int mode) {
		return setCapModeJNI(mode);
	}

	public int setSelfCapMode(int mode) {
		return setSelfCapModeJNI(mode);
	}

	public int setBlink(int mode) {
		return setBlinkJNI(mode);
	}

	public int setAscn(int mode) {
		return setAscnJNI(mode);
	}

	public int setAspectRatio(int ratio) {
		return setAspectRatioJNI(ratio);
	}

	public int setFaceDetect(int mode) {
		return setFaceDetectJNI(mode);
	}

	public int setSaveRaw(int param) {
		return setSaveRawJNI(param);
	}

	public int setAinmalCap(int param) {
		return setAinmalCapJNI(param);
	}

	public int setBurstCapture(int count) {
		return setBurstCaptureJNI(count);
	}

	public int setCapOpMode(int mode) {
		return setCapOpModeJNI(mode);
	}

	public int setMotionDetect(int value) {
		return setMotionDetectJNI(value);
	}

	/**
	 * Returns "" until event 1020 arrives with non-null data.
	 */
	public String Aof_GetDscKey() {
		return mKey;
	}

	public String getFtpPwd() {
		return mFtpPwd;
	}

	/**
	 * The NFC string arrives through event 1024 into mNfcAAR, not as this return value.
	 */
	public int getNfcAAR() {
		return getNfcAARJNI();
	}

	public int setNfcAAR(String AAR) {
		return setNfcAARJNI(AAR);
	}

	public int setDeviceName(String name) {
		return setDeviceNameJNI(name);
	}

	/**
	 * Event 1026 stores the attribute object in mAofVideoEncAttr.
	 */
	public int getVideoEncAttr() {
		return getVideoEncAttrJNI();
	}

	public int setVideoEncAttr(int encBitRate) {
		return setVideoEncAttrJNI(encBitRate);
	}

	public int startUpdateFW(String fw_path) {
		return startUpdateFWJNI(fw_path);
	}

	/**
	 * The version string is built by RJNIGetUpdateFWInfo and read through getFWVersion.
	 */
	public int getUpdateFWInfo() {
		return getUpdateFWInfoJNI();
	}

	public int sendMobileDeviceName() {
		return sendMobileDeviceNameJNI();
	}

	/**
	 * Builds the device only when a listener exists, and does not call setCurrentCameraDevice
	 * itself.
	 */
	private void RJNIOnCameraDiscovered(String next) {
		if (mInterface != null) {
			AofCameraDevice _cameraDevice = new AofCameraDevice(next);
			mInterface.onCameraDiscovered(_cameraDevice);
		}
	}

	/**
	 * Caches are updated before the listener is called, so the listener already sees the new
	 * values through the getters. Null data keeps the previous cache but is still forwarded. A
	 * data object of a type other than the cast one throws ClassCastException, and the listener is
	 * then not called. Example: event 1004 with an AofWiFiInfo replaces mAofWiFiInfo, then calls
	 * onResponseFromCamera(1004, result, data).
	 */
	private void RJNIOnResponseFromCamera(int Event, int result, Object data) {
		// Codes 1002 and 10003 both feed mAofDSCStatus, and five codes feed mAofWiFiInfo; any
		// other code is only forwarded.
		switch (Event) {
		case 1002:
			if (data != null) {
				mAofDSCStatus = (AofDSCStatus) data;
			}
			break;
		case 1004:
		case 1005:
		case 10001:
		case 10002:
		case 10005:
			if (data != null) {
				mAofWiFiInfo = (AofWiFiInfo) data;
			}
			break;
		case 1020:
			if (data != null) {
				mKey = (String) data;
			}
			break;
		case 1022:
		case 1023:
			if (data != null) {
				mAofPrivateProfile = (AofPrivateProfile) data;
			}
			break;
		case 1024:
			if (data != null) {
				mNfcAAR = (String) data;
			}
			break;
		case 1026:
			if (data != null) {
				mAofVideoEncAttr = (AofVideoEncAttr) data;
			}
			break;
		case 10003:
			if (data != null) {
				mAofDSCStatus = (AofDSCStatus) data;
			}
			break;
		default:
			break;
		}
		if (mInterface != null) {
			mInterface.onResponseFromCamera(Event, result, data);
		}
	}

	/**
	 * A null wi keeps the old cached Wi-Fi info but is still passed to the listener.
	 */
	private void RJNIOnCameraParamChange(AofWiFiInfo wi, int Event) {
		if (wi != null) {
			mAofWiFiInfo = wi;
		}
		if (mInterface != null) {
			mInterface.onCameraParamChange(wi, Event);
		}
	}

	/**
	 * A null dsc keeps the old cached status but is still passed to the listener.
	 */
	private void RJNIOnCameraStatusChange(AofDSCStatus dsc, int Event) {
		if (dsc != null) {
			mAofDSCStatus = dsc;
		}
		if (mInterface != null) {
			mInterface.onCameraStatusChange(dsc, Event);
		}
	}

	/**
	 * Nothing is cached; the event is only forwarded.
	 */
	private void RJNIOnCameraSystemMessage(int Event) {
		if (mInterface != null) {
			mInterface.onCameraSystemMessage(Event);
		}
	}

	/**
	 * Stores the value even when it is null, unlike the other callbacks, which keep the old cache
	 * on null.
	 */
	private void RJNIOnCameraGetFtpPwd(String pwd) {

		mFtpPwd = pwd;
	}

	/**
	 * This value also picks the parsing path in RJNIGetUpdateFWInfo, so it only takes effect there
	 * if it arrives first.
	 */
	private void RJNIOnCameraDscProtocolVersion(int version) {

		mDSCProtocolVersion = version;
	}

	public int GetAppProtocolVersion() {
		return getAppProtocolVersionJNI();
	}

	/**
	 * 0 until RJNIOnCameraDscProtocolVersion has run.
	 */
	public int GetDSCProtocolVersion() {
		return mDSCProtocolVersion;
	}

	/**
	 * Rebuilds mFW_Version from scratch on each call. A null buf leaves it "" but still stores
	 * sd_free_size.
	 */
	private void RJNIGetUpdateFWInfo(byte[] buf, int sd_free_size) {
		mFW_Version = "";
		if (buf != null) {
			int i;
			// Versions above 38 use the zero-terminated, filtered path. Version 38 and below,
			// including the initial 0, take the first four bytes as they are.
			if (mDSCProtocolVersion > 38) {
				// keep only printable ASCII characters
				for (i = 0; i < buf.length && buf[i] != (byte) 0; i++) {
					// Java bytes are signed, so the upper bound always holds and bytes above 127
					// are dropped as negatives. The loop stops at the first zero byte.
					// Example: {'1','.','0',0} gives "1.0".
					if (buf[i] >= (byte) 32 && buf[i] <= Byte.MAX_VALUE) {
						mFW_Version = new StringBuilder(String.valueOf(mFW_Version)).append((char) buf[i]).toString();
					}
				}
			} else {
				// Copies exactly four bytes with no filtering; a buf shorter than four throws
				// ArrayIndexOutOfBoundsException. Example: {'1','2','3','4','5'} gives "1234". A
				// negative byte becomes a char at U+FF80 or above through sign extension.
				for (i = 0; i < 4; i++) {
					mFW_Version = new StringBuilder(String.valueOf(mFW_Version)).append((char) buf[i]).toString();
				}
			}
		}
		// Stored whether or not buf was null.
		mSD_Free_Size = sd_free_size;
	}

	/**
	 * "" until RJNIGetUpdateFWInfo has run, and again after deInit.
	 */
	public String getFWVersion() {
		return mFW_Version;
	}
}
