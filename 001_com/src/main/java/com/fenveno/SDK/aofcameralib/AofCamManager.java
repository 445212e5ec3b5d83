/*
 * Finds cameras on the WiFi network and gives an app one place to control them. instantiate starts
 * this thread. run() prepares a Looper and creates cMsgHandler, which is passed to every Broadcast
 * and AofCamera created here. DeviceRecognizing and DeviceRecognizing122 parse a discovery reply
 * into static fields, add the camera through CheckInDevice, and announce it through SendOutMessage
 * to the handlers in MessageOutHandlers. Nearly all state is static, so DeviceList, AofCams and
 * the handler list are shared by every instance, and DeviceList also serves as the lock for list
 * changes. Most Aof_ methods delegate to AofCams and return a default when it is null.
 * Aof_deAofCamManager undoes the setup and quits the Looper.
 */
package com.fenveno.SDK.aofcameralib;

import android.content.Context;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.fenveno.SDK.net.WifiRoamer;
import com.fenveno.SDK.net.RoamState;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * Extends Thread so that run() can own a Looper. Handler callbacks for WiFi, broadcast and camera
 * events then execute on this thread, not the caller's.
 */
public class AofCamManager extends Thread{
	private static final String LOG_TAG = "AofCamManager";
	/**
	 * Stays null until run() has executed. CreateBraodcastThread and CheckInDevice pass it on, so
	 * they need run() to have started first.
	 */
	private static cMsgHandler mMsgHandler = null;

	/**
	 * Holds one discovery thread at a time. Stop paths set it back to null so that
	 * CreateBraodcastThread and cMsgHandler can create a fresh one.
	 */
	static Broadcast broadcastThread = null;
	public static int broadcastIp = -1;
	/**
	 * Recomputed by getBroadcastAddress before each new Broadcast is created, and set to null when
	 * that lookup throws.
	 */
	public static InetAddress broadcastAddr = null; // destination broadcast address
	/**
	 * The camera that the single-device Aof_ methods act on. The empty-list branch of
	 * CheckInDevice sets it to the first camera found. After a removal it falls back to entry 0,
	 * or to null when the list is empty.
	 */
	public static AofCamera AofCams = null;
	/**
	 * Entries are matched by mServerAddr. Adding and removing happen inside synchronized
	 * (DeviceList) blocks.
	 */
	public static ArrayList <AofCamera> DeviceList = new ArrayList<AofCamera>();

	/**
	 * Rebuilt from scratch by Aof_CameraGetDSCDeviceDataList. Callers receive this same shared
	 * list object, not a copy.
	 */
	public static ArrayList <AofCameraData> DeviceDataList = new ArrayList<AofCameraData>();
	/**
	 * Mirrors DeviceList.size() after each add or remove.
	 */
	public static int	DeviceCount = 0;
	static private Context mainContext = null;
	/**
	 * Each handler receives its own copy of every outgoing message (see SendOutMessage).
	 */
	private static ArrayList <Handler> MessageOutHandlers = new ArrayList<Handler>();

	/**
	 * True only while Aof_deAofCamManager runs. During that time CheckInDevice refuses new
	 * cameras.
	 */
	private static boolean isEndingManager = false;

	/**
	 * Set by the one-argument constructor and by instantiate. Cleared by Aof_deAofCamManager.
	 */
	private static AofCamManager mInstance = null;

	/**
	 * Acquired in the constructors and released in Aof_deAofCamManager. Because it is reference
	 * counted, each acquire needs exactly one release.
	 */
	private WifiManager.MulticastLock mMultiCast;
	/**
	 * The fields down to mDSCSSID hold the most recently parsed reply. Both parsers share them,
	 * and a field a reply leaves out keeps its earlier value.
	 */
	private static String mModelName;
	private static String mIP;
	private static String mMAC;
	private static String mType;
	private static String mProductName;
	private static String mNetMask;
	private static String mEndianness;
	private static String mMediaPort;
	private static String mCommandPort;
	/**
	 * DeviceRecognizing requires this marker anywhere in a reply. DeviceRecognizing122 skips it
	 * when it is the first token.
	 */
	public static String aofReply = "AOFREPLY";

	private static String mDSCSSID = "";

	private WifiManager mWifi = null;
	/**
	 * Reports WiFi state changes to registered handlers and drives the connect procedure in
	 * Aof_Connect.
	 */
	WifiRoamer mWifiManager;

	/**
	 * Kept so that Aof_deAofCamManager, called from another thread, can quit this Looper and end
	 * run().
	 */
	private Looper mylooper = null;

	/**
	 * Read when run() starts and on each WiFi-connected message. When true, no receiver is
	 * registered and no broadcast starts by itself, so Aof_StartCamManager must be called.
	 */
	boolean mbManaulMode = false;

	/**
	 * Does not start the thread. Until start() is called there is no Looper and mMsgHandler stays
	 * null.
	 */
	public AofCamManager(Context context) {
		isEndingManager = false;
		mainContext = context;
		mWifi = (WifiManager) mainContext.getSystemService(Context.WIFI_SERVICE);
		mMultiCast = mWifi.createMulticastLock("just some tag text");
		// Reference counting means the single release in Aof_deAofCamManager balances this
		// acquire.
		mMultiCast.setReferenceCounted(true);
		mMultiCast.acquire();
		// The list is static, so this also drops cameras that an earlier manager left behind.
		DeviceList.clear();
		
		mWifiManager = new WifiRoamer(context);

		mInstance = this;

	}


	/**
	 * Unlike the other constructor, this leaves mInstance to instantiate and registers the given
	 * handler for outgoing messages.
	 */
	public AofCamManager(Context context, Handler handler) {
		isEndingManager = false;
		mainContext = context;
		mWifi = (WifiManager) mainContext.getSystemService(Context.WIFI_SERVICE);
		mMultiCast = mWifi.createMulticastLock("just some tag text");
		mMultiCast.setReferenceCounted(true);
		mMultiCast.acquire();
		DeviceList.clear();
		mWifiManager = new WifiRoamer(context);
		MessageOutHandlers.add(handler);

	}

	/**
	 * Later calls return the existing manager and ignore their arguments. A second caller's
	 * handler is therefore not registered; use MsgHandler_Register for that.
	 */
	public static AofCamManager instantiate(Context context, Handler handler) {
		if(mInstance == null){
			mInstance = new AofCamManager(context, handler);
			mInstance.start();
		}
		return mInstance;
	}


	/**
	 * Null before instantiate and after Aof_deAofCamManager.
	 */
	public static AofCamManager getRetainInstance() {
		return mInstance;
	}

	
	/**
	 * A thread is created and started only while broadcastThread is null, because Thread.start
	 * throws IllegalThreadStateException on a thread that was already started.
	 */
	final void CreateBraodcastThread (){
		Log.i(LOG_TAG, "run CreateBraodcastThread()");
		try {
			// The address is refreshed on every call, even when a broadcast thread already exists
			// and no new one is created.
			broadcastAddr = getBroadcastAddress();
		} catch (IOException e) {
			broadcastAddr = null;
		}
		if (broadcastThread == null){
			Log.i(LOG_TAG, "Create broadcastThread");
			// The access-point flag is read now. Broadcast does not see later changes to it.
			broadcastThread = new Broadcast(mMsgHandler, mWifiManager.isWifiApEnabled());
			broadcastThread.start();
		}
	}
	
	@Override
	public void run(){
		// Must come before the cMsgHandler is created, because a Handler binds to the Looper of
		// the thread that creates it.
		Looper.prepare();

		mylooper = Looper.myLooper();

		mMsgHandler = new cMsgHandler(this);

		if(!mbManaulMode){
			if(mWifiManager != null){
				// subscribe to the WiFi state messages (mask 0xAE00000F)
				mWifiManager.registerHandler(mMsgHandler, -1375731697);
				
				// These actions are delivered to WifiRoamer.monitorHandler. Three more are added
				// only when debugLog is on.
				IntentFilter filter = new IntentFilter("android.net.wifi.SCAN_RESULTS");
				filter.addAction("android.net.wifi.STATE_CHANGE");
				filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
				filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
				if(mWifiManager.debugLog){
					filter.addAction("android.net.wifi.NETWORK_IDS_CHANGED");
					filter.addAction("android.net.wifi.RSSI_CHANGED");
					filter.addAction("android.net.wifi.WIFI_STATE_CHANGED");
				}
				// This is the only place the receiver is registered. That is why
				// Aof_deAofCamManager tolerates IllegalArgumentException in manual mode.
				mWifiManager.context.registerReceiver(mWifiManager.monitorHandler, filter);
			}
			
			// If WiFi is not yet connected, discovery waits for cMsgHandler's WiFi-connected case
			// to call CreateBraodcastThread.
			if(mWifiManager.isConnected()){
				CreateBraodcastThread();
			}

		}
		// Blocks until mylooper.quit() is called. The thread ends when loop() returns.
		Looper.loop();
	}

	/**
	 * Only the text between the first and second colon is parsed, as comma-separated fields in a
	 * fixed order. Fields past the tenth are ignored. Example: "AOFREPLY:A,B,C" sets model A, type
	 * B and product C, and leaves mIP and the later fields as they were.
	 */
	protected static void DeviceRecognizing(String Food){
		Message msg = new Message();

		// check and recognize AOF protocol
		if(!Food.contains(aofReply)){
			return;
		}else{
			String [] msgIPAddr = Food.split(":");
			// A reply with no colon gives an empty array. No field changes, yet CheckInDevice
			// still runs with the previous mIP.
			String [] ipv4Addr = (msgIPAddr.length > 1) ? msgIPAddr[1].split(",") : new String[0];
			for(int i=0; i<ipv4Addr.length; i++){
				switch(i){
					case 0:
						mModelName = ipv4Addr[i];
						break;
					case 1:
						mType = ipv4Addr[i];
						break;
					case 2:
						mProductName = ipv4Addr[i];
						break;
					case 3:
						mIP	= ipv4Addr[i];
						break;
					case 4:
						mNetMask = ipv4Addr[i];
						break;
					case 5:
						mMAC = ipv4Addr[i];
						break;
					case 6:
						mMediaPort = ipv4Addr[i];
						break;
					case 7:
						mCommandPort = ipv4Addr[i];
						break;
					case 8:
						mEndianness = ipv4Addr[i];
						break;
					case 9:
						mDSCSSID = ipv4Addr[i];
						break;
					default:
						break;
				}
			}
		}

		// Fields missing from this reply keep values from an earlier reply. CheckInDevice
		// returns null for an IP already listed, so a repeated reply adds nothing.
		AofCamera mDevices = CheckInDevice(mIP);

		// Non-null means a new list entry. It is filled from the parsed fields after CheckInDevice
		// has released the lock.
		if(mDevices != null){
			msg = new Message();
			Log.i(LOG_TAG, "Type 1 ! New device found !!!!!");
			
			mDevices.mServerAddr = mIP;
			mDevices.mMAC = mMAC;
			mDevices.mModelName = mModelName;
			mDevices.mType = mType;
			mDevices.mProductName = mProductName;
			mDevices.mNetMask = mNetMask;
			mDevices.mMediaPort = mMediaPort;
			mDevices.mCommandPort = mCommandPort;
			mDevices.mEndianness = mEndianness;
			mDevices.mDSCSSID = mDSCSSID;

			msg.what = -1342173183;	// device connected
			msg.obj = mIP;
			// Outside handlers receive the new camera's IP as msg.obj.
			SendOutMessage(msg);

			mDevices.WifiCommandStart();
		}
	}

	/**
	 * There is no marker check, so any text is parsed. type is compared with the char value 0, not
	 * the digit '0'. When it is 0, colons and commas separate tokens; otherwise commas and
	 * newlines do. Example: type 1 and "A,B\n" set model A and type B.
	 */
	protected static void DeviceRecognizing122(String Food, char type){
		Message msg = new Message();
		StringTokenizer st;

		if (type == 0)
			st = new StringTokenizer(Food, ":,");	// colon and comma
		else
			st = new StringTokenizer(Food, ",\n");

		if(st.hasMoreTokens()){
			mModelName = st.nextToken();

			// matches() uses the token as a regular expression against the marker. A first token
			// "AOFREPLY" is skipped and the next token becomes the model.
			if(aofReply.matches(mModelName)){	// check the leading reserved words
				if(st.hasMoreTokens())
					mModelName = st.nextToken();
			}

			if(st.hasMoreTokens())
				mType = st.nextToken();

			if(st.hasMoreTokens())
				mProductName = st.nextToken();

			if(st.hasMoreTokens())
				mIP	= st.nextToken();

			if(st.hasMoreTokens())
				mNetMask = st.nextToken();

			if(st.hasMoreTokens())
				mMAC = st.nextToken();

			if(st.hasMoreTokens())
				mMediaPort = st.nextToken();

			if(st.hasMoreTokens())
				mCommandPort = st.nextToken();

			if(st.hasMoreTokens())
				mEndianness = st.nextToken();

			if(st.hasMoreTokens())
				mDSCSSID = st.nextToken();
		}

		AofCamera mDevices = CheckInDevice(mIP);

		if(mDevices != null){
			msg = new Message();
			Log.i(LOG_TAG, "Type 2 ! New device found !!!!!");

			mDevices.mServerAddr = mIP;
			mDevices.mMAC = mMAC;
			mDevices.mModelName = mModelName;
			mDevices.mType = mType;
			mDevices.mProductName = mProductName;
			mDevices.mNetMask = mNetMask;
			mDevices.mMediaPort = mMediaPort;
			mDevices.mCommandPort = mCommandPort;
			mDevices.mEndianness = mEndianness;
			mDevices.mDSCSSID = mDSCSSID;

			msg.what = -1342173183;	// device connected
			msg.obj = mIP;
			SendOutMessage(msg);

			// broadcastThread is stopped but keeps its reference. cMsgHandler's null check
			// therefore will not start another until a stop path clears it.
			if (broadcastThread != null)
				broadcastThread.BroadcastStop();
			
			mDevices.WifiCommandStart122();
		}
	}

	/**
	 * Returns null when the manager is ending or the address is already listed; otherwise it
	 * returns a new camera. DeviceID is the 1-based list size at insertion. With two cameras
	 * listed, the next gets ID 3.
	 */
	protected static AofCamera CheckInDevice (String Addr){
		if (isEndingManager) return null;

		synchronized (DeviceList) {
			if (!DeviceList.isEmpty()){
				for (AofCamera aofCamntemp: DeviceList){
					// A null Addr matches nothing, because equals(null) returns false.
					if(aofCamntemp.mServerAddr.equals(Addr))
						return null;
				}

				// The new entry's address and other fields are filled by the caller after this
				// method returns.
				DeviceList.add(new AofCamera(mainContext, mMsgHandler));
				DeviceCount = DeviceList.size();
				AofCamera temp = DeviceList.get(DeviceCount-1);
				temp.DeviceID = DeviceCount;

				return temp;
			}else{
				DeviceList.add(new AofCamera(mainContext, mMsgHandler));

				DeviceCount = 1;
				AofCamera aofTemp = DeviceList.get(DeviceCount-1);
				aofTemp.DeviceID = 1;
				// Only the first camera becomes AofCams. Cameras added later do not replace the
				// current one.
				AofCams = aofTemp;
				return aofTemp;
			}
		}
	}

	/**
	 * Sends the disconnect message before removing the entry. Unlike ReleaseDevice, it does not
	 * call deAofCamera on the removed camera.
	 */
	protected static void CheckOutDevice(InetAddress Addr) {
		boolean find = false;
		Message msg = new Message();

		synchronized (DeviceList) {
			if (!DeviceList.isEmpty()) {
				for (AofCamera temp : DeviceList) {
					if (temp.mServerAddr.equals(Addr.getHostAddress())) {
						msg.what = -1342173182;	// device disconnected
						msg.obj = temp.mServerAddr;
						SendOutMessage(msg);
						DeviceList.remove(temp);
						find = true;
						// Leaving the for-each loop right after remove() avoids the
						// ConcurrentModificationException that the next iteration would throw.
						break;
					}
				}

				if (find) {
					DeviceCount = DeviceList.size();
					if (DeviceCount > 0) {
						// The current camera falls back to entry 0 even when the removed camera
						// was not the current one.
						AofCams = DeviceList.get(0);
					} else {
						AofCams = null;
						Log.i(LOG_TAG, "CheckOutDevice 2 AofCams = null");
					}

				}
			} else {
				Log.i(LOG_TAG, "CheckOutDevice 1 AofCams = null");
				AofCams = null;
			}
		}
	}

	/**
	 * Reads the size without taking the DeviceList lock.
	 */
	public static int Aof_GetDeviceCount(){
		return DeviceList.size();
	}
	
	/**
	 * Tears down only the current camera and clears AofCams. The camera remains in DeviceList.
	 */
	protected void CameraStop() {
		if (AofCams != null) {
			Log.i(LOG_TAG, "CameraStop AofCams = null");
			AofCams.deAofCamera();
			AofCams = null;
		}
	}

	/**
	 * Order per match: tear down, notify, remove. The break after remove() is needed for the same
	 * iteration reason as in CheckOutDevice.
	 */
	protected void ReleaseDevice (String addr){
		Message msg = new Message();

		synchronized (DeviceList) {
			if (!DeviceList.isEmpty()){
				for (AofCamera temp: DeviceList){
					if (temp.mServerAddr.equals(addr)){
						temp.deAofCamera();
						msg.what = -1342173182;	// device disconnected
						msg.obj = temp.mServerAddr;
						SendOutMessage(msg);
						DeviceList.remove(temp);
						DeviceCount = DeviceList.size();
						if(DeviceCount>0){
							AofCams = DeviceList.get(0);
						}else{
							AofCams = null;
							Log.i(LOG_TAG, "ReleaseDevice AofCams = null");
						}
						break;
					}
				}
			}
		}

	}

	/**
	 * Discovery is stopped only in station mode. In access-point mode the broadcast keeps running
	 * so other cameras can still be found.
	 */
	public void Aof_StopDevice(String addr){
		if(!mWifiManager.isWifiApEnabled()){
			if(broadcastThread !=null){
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}
		
		ReleaseDevice(addr);
	}

	protected void AllDeviceStopSession(){
		synchronized (DeviceList) {
			for (AofCamera temp: DeviceList){
				temp.CameraStopSession();
			}
		}
	}

	/**
	 * Same access-point rule as Aof_StopDevice, then every camera is torn down and the list is
	 * emptied.
	 */
	protected void StopAllDevices(){
		if(!mWifiManager.isWifiApEnabled()){
			if(broadcastThread !=null){
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}

		ReleaseAllDevices();
	}
	private void ReleaseAllDevices (){
		// One Message is reused for every camera. This works because SendOutMessage copies it into
		// a fresh Message for each handler.
		Message msg = new Message();

		synchronized (DeviceList) {
			for (AofCamera temp: DeviceList){
				temp.deAofCamera();
				msg.what = -1342173182;	// device disconnected
				msg.obj = temp.mServerAddr;
				SendOutMessage(msg);
			}
			DeviceList.clear();
			DeviceCount = 0;
			AofCams = null;

			Log.i(LOG_TAG, "ReleaseAllDevices");

		}
	}

	/**
	 * Cameras stay in DeviceList, so Aof_ReStartTCPSession can restart command sessions on the
	 * same entries.
	 */
	private void StopAllDevicesTCP(){		
		if(!mWifiManager.isWifiApEnabled()){
			if(broadcastThread !=null){
				broadcastThread.BroadcastStop();
				broadcastThread = null;
			}
		}
	
		ReleaseAllDevicesTCP();
	}

	private void ReleaseAllDevicesTCP(){

		synchronized (DeviceList) {
			for (AofCamera temp: DeviceList){
				temp.deAofCameraTCP();
			}
		}
	}

	// public method
	public void Aof_deAofCamManager(){
		// Set first so that replies arriving during teardown cannot add cameras through
		// CheckInDevice.
		isEndingManager = true;
		// Balances the acquire done in the constructor.
		mMultiCast.release();
		
		// Unlike the other stop paths, this stops discovery in access-point mode too.
		if(broadcastThread!=null){
			broadcastThread.BroadcastStop();
			broadcastThread = null;
		}

		// Sessions are stopped while the camera objects still exist, and only then are the cameras
		// released.
		this.AllDeviceStopSession();
		this.ReleaseAllDevices();
		
			
		try {
			mWifiManager.context.unregisterReceiver(mWifiManager.monitorHandler);
		} catch (IllegalArgumentException e) {
			// not registered in manual mode
		}
		// Uses the same mask that run() registered with.
		mWifiManager.unregisterHandler(mMsgHandler, -1375731697);
		
		// Null when run() never executed. Otherwise quitting makes Looper.loop() return and the
		// thread end.
		if (mylooper != null)
			mylooper.quit();

		// Resetting the instance, the flag and the handler list lets a later instantiate begin
		// from a fresh state.
		mInstance = null;
		isEndingManager = false;
		MessageOutHandlers.clear();  


	}

	/**
	 * In station mode the "aof.broadcast" property takes precedence; otherwise every octet is set
	 * to 255. An unresolvable property value throws UnknownHostException, which callers catch as
	 * IOException and treat as a null address.
	 */
	protected InetAddress getBroadcastAddress() throws UnknownHostException {
		
		byte [] quads = new byte[4];
		
		if (!mWifiManager.isWifiApEnabled()){
			// the "aof.broadcast" system property, when set, is where the queries go instead
			String host = System.getProperty("aof.broadcast");
			if (host != null)
				return InetAddress.getByName(host);
			for (int i=0; i<4; i++)
				quads[i] = (byte)255;		// set 255	
			
			return InetAddress.getByAddress(quads);
		}else{
			return WifiRoamer.getBroadcastAddress();
		}
	}

	private boolean CameraConnected(){
		if(AofCams != null)
			return	AofCams.CameraIsDSCReachable();
		else
			return false;
	}

	/**
	 * True only when WiFi reports connected and the current camera is reachable. With no camera
	 * the result is false.
	 */
	protected boolean CameraIsActived(){
		if(mWifiManager.isConnected() && CameraConnected()){
			return true;
		}else{
			return false;
		}
	}
	public boolean Aof_CameraIsActived(){
		return CameraIsActived();
	}

	public void Aof_PauseTCPSession(){
		StopAllDevicesTCP();
	}

	/**
	 * Sends one connected message per listed camera, and each message carries no obj. The
	 * discovery path, by contrast, puts the IP there.
	 */
	public void Aof_ReStartTCPSession(){
		Log.i(LOG_TAG, "Aof_ReStartTCPSession 1");
		synchronized (DeviceList) {
			for (AofCamera temp: DeviceList){
				Message msg = new Message();
				msg.what = -1342173183;	// device connected
				SendOutMessage(msg);
				Log.i(LOG_TAG, "Aof_ReStartTCPSession 2");
				temp.WifiCommandStart();
			}
		}
	}

	public void Aof_SendConnectedMsg(){
		Message msg = new Message();
		msg.what = -1342173183;	// device connected
		SendOutMessage(msg);
	}

	
	/**
	 * Changes here affect run() only if made before it starts. Later changes affect the next
	 * WiFi-connected message in cMsgHandler.
	 */
	public void Aof_EnableManualMode(boolean beManual){
		mbManaulMode = beManual;
	}

	public void Aof_StartCamManager(){
		Log.i(LOG_TAG, "Aof_StartCamManager CreateBraodcastThread");
		CreateBraodcastThread();
	}


	/**
	 * Duplicates are allowed. A handler added twice receives every message twice, and
	 * MsgHandler_UnRegister removes one occurrence per call.
	 */
	public static void MsgHandler_Register (Handler handler){
		MessageOutHandlers.add(handler);
	}

	public static void MsgHandler_UnRegister(Handler handler){
		synchronized (MessageOutHandlers) {
			try{
				MessageOutHandlers.remove(handler);
			}catch(Exception e){

			}
		}
	}

	public static void MsgHandler_RemoveAll(){
		MessageOutHandlers.clear();
	}


	/**
	 * An out-of-range index is ignored rather than throwing.
	 */
	protected static void MsgHandler_RemoveIndex(int indx){

		if((indx>=0)&&(indx<MessageOutHandlers.size()))
			MessageOutHandlers.remove(indx);

	}

	/**
	 * obtainMessage plus copyFrom gives each handler its own Message with the same what, arg1,
	 * arg2, obj and data. A single Message cannot be queued on several handlers at once.
	 */
	static void SendOutMessage(Message msg) {
		Message mOriginalMsg;
		int i;

		for (i=0; i<MessageOutHandlers.size(); i++) {
			mOriginalMsg = MessageOutHandlers.get(i).obtainMessage(msg.what);
			mOriginalMsg.copyFrom(msg);
			MessageOutHandlers.get(i).sendMessage(mOriginalMsg);
		}
	}

	/**
	 * The camera wrappers from here on act on AofCams only. When it is null they do nothing or
	 * return null, 0, -1 or false as written.
	 */
	public void Aof_CameraEnterPlayback(int Mode){
		if(AofCams != null)
			AofCams.CameraEnterPlayback(Mode);
	}

	public void Aof_CameraSetCaptureMode(){
		if(AofCams != null)

			AofCams.CameraSetCaptureMode();
	}

	public void Aof_CameraSetRecordMode() {
		if (AofCams != null)
			AofCams.CameraSetRecordMode();
	}

	public void Aof_CameraSetLoopRecordMode() {
		if (AofCams != null)
			AofCams.CameraSetLoopRecordMode();
	}


	public void Aof_CameraCapture() {
		if (AofCams != null)
			AofCams.CameraCapture();
	}

	public void Aof_CameraStopCapture() {
		if (AofCams != null)
			AofCams.CameraStopCapture();
	}

	public void Aof_CameraStartRecord() {
		if (AofCams != null)
			AofCams.CameraStartRecord();
	}

	public void Aof_CameraStopRecord() {
		if (AofCams != null)
			AofCams.CameraStopRecord();
	}

	public int Aof_CameraGetCapNum() {
		if (AofCams != null)
			return AofCams.CameraGetCapNum();
		else
			return 0;
	}

	public int Aof_CameraGetMovieTime() {
		if (AofCams != null)
			return AofCams.CameraGetMovieTime();
		else
			return 0;
	}

	/**
	 * Returns null when there is no current camera or it has no status. Otherwise it builds a new
	 * Aof_DeviceStatus field by field from the camera's status.
	 */
	public Aof_DeviceStatus Aof_CameraGetDSCStatus() {

		if (AofCams != null) {
			if (AofCams.CameraGetDSCStatus() != null) {
				Aof_DeviceStatus DSCStatus = new Aof_DeviceStatus();

				DSCStatus.BatteryStatus = AofCams.CameraGetDSCStatus()
						.getBatteryStatus();
				DSCStatus.BatteryUsage = AofCams.CameraGetDSCStatus()
						.getBatteryUsage();
				DSCStatus.CaptureNumber = AofCams.CameraGetDSCStatus()
						.getCaptureNumber();
				DSCStatus.RemainingRecordTime = AofCams.CameraGetDSCStatus()
						.getRemainingRecordTime();
				DSCStatus.RecordingTime = AofCams.CameraGetDSCStatus()
						.getRecordingTime();
				DSCStatus.Orientation = AofCams.CameraGetDSCStatus()
						.getDscOrientation();
				DSCStatus.StorageType = AofCams.CameraGetDSCStatus()
						.getStorageType();
				DSCStatus.ProtocolVersion = AofCams.CameraGetDSCStatus()
						.getProtocolVersion();
				DSCStatus.OperatingMode = AofCams.CameraGetDSCStatus()
						.getOperatingMode();
				DSCStatus.HorizontalAngle = AofCams.CameraGetDSCStatus()
						.getHorizontalAngle();
				DSCStatus.HeightAngle = AofCams.CameraGetDSCStatus()
						.getHeightAngle();
				DSCStatus.VerticalAngle = AofCams.CameraGetDSCStatus()
						.getVerticalAngle();
				DSCStatus.SensorAccX = AofCams.CameraGetDSCStatus()
						.getSensorAccX();
				DSCStatus.SensorAccY = AofCams.CameraGetDSCStatus()
						.getSensorAccY();
				DSCStatus.SensorAccZ = AofCams.CameraGetDSCStatus()
						.getSensorAccZ();
				DSCStatus.FlashStatus = AofCams.CameraGetDSCStatus()
						.getFlashStatus();
				DSCStatus.Eis_Depression = AofCams.CameraGetDSCStatus()
						.getEis_Depression();
				DSCStatus.Eis_Margin = AofCams.CameraGetDSCStatus()
						.getEis_Margin();

				return DSCStatus;
			} else
				return null;
		} else
			return null;
	}


	public void Aof_CameraReStartSession() {
		if (AofCams != null){
			Log.i(LOG_TAG, "Aof_CameraReStartSession");
			AofCams.CameraReStartSession();
		}
	}

	public void Aof_CameraSetDscPara(int Para, long Value) {
		if (AofCams != null)
			AofCams.CameraSetDscPara(Para, Value);
	}

	protected boolean CameraIsDscPhoneConnected() {
		if (AofCams != null)
			return AofCams.CameraIsDscPhoneConnected();
		else
			return false;
	}

	public boolean Aof_CameraIsDSCReachable() {
		if (AofCams != null)
			return AofCams.CameraIsDSCReachable();
		else
			return false;
	}

	public void Aof_CameraDSC_SetZoomStatus(int ZoomStatus) {
		if (AofCams != null) {
			AofCams.CameraDSC_SetZoomStatus(ZoomStatus);
		}
	}

	public void Aof_CameraDSC_SetTouchFocus(int x, int y) {
		if (AofCams != null) {
			AofCams.CameraDSC_SetTouchFocus(x, y);
		}
	}

	public long Aof_GetCameraPara_value(int Para) {
		if (AofCams != null)
			return AofCams.GetCameraPara_value(Para);
		else
			return 0;
	}

	public void Aof_CameraHandler_Register(Handler handler) {
		if (AofCams != null) {
			AofCams.CameraHandler_Register(handler);
		}
	}

	public void Aof_CameraHandler_RemoveAll() {
		if (AofCams != null) {
			AofCams.CameraHandler_RemoveAll();
		}
	}

	protected void Aof_CameraHandler_RemoveIndx(int indx) {
		if (AofCams != null) {
			AofCams.CameraHandler_RemoveIndx(indx);
		}
	}

	public void Aof_CameraHandler_RemoveObj(Handler handler) {
		if (AofCams != null) {
			AofCams.CameraHandler_RemoveObj(handler);
		}
	}

	public String Aof_CameraGetHttp_EncryptAccountPwd() {
		if (AofCams != null)
			return AofCams.CameraGetHttp_EncryptURL();
		else
			return null;
	}

	public String Aof_CameraGetHttp_URL(String strPara) {
		if (AofCams == null)
			return null;
		String EncryptChecksum = null;
		String mURL = null;

		Aof_CameraGetDSCDeviceDataList();

		EncryptChecksum = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0)
			mURL = "http://" + AofCamera.HttpHost(DeviceDataList.get(0).mServerAddr) + strPara
					+ "?usr=dscuser&pwd=DSC_HTTP_PASSWORD&" + EncryptChecksum;

		return mURL;
	}


	/**
	 * Returns only the scheme and host, so callers append their own path and query.
	 */
	public String Aof_CameraGetHttp_URL_Prefix() {
		String mURL = null;

		Aof_CameraGetDSCDeviceDataList();

		if (AofCams != null) {
			AofCams.CameraGetHttp_EncryptURL();
			if (DeviceDataList.size() > 0)
				mURL = "http://" + AofCamera.HttpHost(DeviceDataList.get(0).mServerAddr);
		}
		return mURL;
	}


	/**
	 * Returns the query string without a leading "?" so the caller can place it after any path.
	 */
	public String Aof_CameraGetHttp_URL_Postfix() {
		if (AofCams == null)
			return null;
		String EncryptChecksum = null;
		String mURL = null;

		Aof_CameraGetDSCDeviceDataList();

		EncryptChecksum = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0) {
			mURL = "usr=dscuser&pwd=DSC_HTTP_PASSWORD&" + EncryptChecksum;
		}

		return mURL;
	}


	/**
	 * The URL targets the host root with the custom flag, and it is passed to the camera's
	 * GetXMLFileList together with the caller's two arguments.
	 */
	public void Aof_CameraGetXML_FileList(String strPara, String strTouch) {
		if (AofCams == null)
			return;
		String EncryptChecksum = null;
		String mURL = null;

		Aof_CameraGetDSCDeviceDataList();

		EncryptChecksum = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0) {
			AofCameraData camTemp = DeviceDataList.get(0);
			mURL = "http://" + AofCamera.HttpHost(camTemp.mServerAddr)
					+ "/?custom=1&usr=dscuser&pwd=DSC_HTTP_PASSWORD&" + EncryptChecksum;
			AofCams.GetXMLFileList(mURL, strPara, strTouch);
		}
	}


	/**
	 * Same construction as Aof_CameraGetXML_FileList, with the CHKPWDONLY flag and different
	 * account fields.
	 */
	public void Aof_CameraCheckHttpPwd(String strPara, String strTouch) {
		if (AofCams == null)
			return;
		String EncryptChecksum = null;
		String mURL = null;

		Aof_CameraGetDSCDeviceDataList();

		EncryptChecksum = AofCams.CameraGetHttp_EncryptURL();
		if (DeviceDataList.size() > 0) {

			mURL = "http://" + AofCamera.HttpHost(DeviceDataList.get(0).mServerAddr)
					+ "/?CHKPWDONLY=1&custom=1&usr=aofuser&pwd=AOF_HTTP_PASSWORD&"
					+ EncryptChecksum;
			AofCams.GetXMLFileList(mURL, strPara, strTouch);
		}
	}


	public void Aof_CameraRequestDefaultAPPName() {
		if (AofCams != null) {
			AofCams.CameraRequestDefaultAPPName();
		}
	}


	public void Aof_CameraSetDefaultAPPName(String strName) {
		if (AofCams != null) {
			AofCams.CameraSetDefaultAPPName(strName);
		}
	}


	public String Aof_CameraGetAPPNameInTag() {
		if (AofCams != null)
			return AofCams.CameraGetAPPNameInTag();
		else
			return null;
	}


	/**
	 * Returns a fixed account name whether or not a camera is connected.
	 */
	public String Aof_CameraGetDSCFtpAccount() {

		String strTemp = "aofuser";

		return strTemp;
	}

	public String Aof_CameraGetDSCFtpPassword() {

		String strTemp = AofCams.CameraGetFtp_EncryptPwd();
		return strTemp;
	}

	public String Aof_CameraGetDSCFtpIP() {
		String strTemp = AofCams.CameraGetFtpIP();

		return strTemp;
	}

	/**
	 * Copies each camera's identity fields into new AofCameraData objects in DeviceList order.
	 */
	public ArrayList<AofCameraData> Aof_CameraGetDSCDeviceDataList() {

		DeviceDataList.clear();

		for (int i = 0; i < DeviceList.size(); i++) {
			AofCamera camTemp = DeviceList.get(i);
			AofCameraData DeviceData = new AofCameraData();
			DeviceData.mServerAddr = camTemp.mServerAddr;
			DeviceData.mMAC = camTemp.mMAC;
			DeviceData.mModelName = camTemp.mModelName;
			DeviceData.mType = camTemp.mType;
			DeviceData.mProductName = camTemp.mProductName;
			DeviceData.mNetMask = camTemp.mNetMask;
			DeviceData.mMediaPort = camTemp.mMediaPort;
			DeviceData.mCommandPort = camTemp.mCommandPort;
			DeviceData.mEndianness = camTemp.mEndianness;
			DeviceData.mDSCSSID = camTemp.mDSCSSID;
			DeviceData.DeviceID = camTemp.DeviceID;
			DeviceDataList.add(DeviceData);
		}

		return DeviceDataList;
	}

	public Aof_ParaInfo Aof_CameraGet_ParaInfo(int id) {

		if (AofCams != null)
			return AofCams.CameraGet_ParaInfo(id);
		else
			return null;
	}

	public boolean Aof_CameraIsTCP_Idle() {
		if (AofCams != null)
			return AofCams.CameraIsTCP_Idle();
		else
			return false;
	}


	public void Aof_CameraFormatSD() {
		if (AofCams != null) {
			AofCams.CameraFormatSD();
		}
	}

	public void Aof_CameraDeviceReset(){
		if (AofCams != null) {
			AofCams.CameraResetWifi();
		}
	}


	public void Aof_Camera_GetPrivateProfile() {
		if (AofCams != null) {
			AofCams.Camera_GetPrivateProfile();
		}
	}


	public AofPrivateProfile Aof_Camera_GetPrivateProfileData() {
		if (AofCams != null)
			return AofCams.Camera_GetPrivateProfileData();
		else
			return null;
	}


	public void Aof_Camera_SetPrivateProfile(byte[] byPara, int int_param1) {
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(byPara, int_param1);
		}
	}


	public void Aof_Camera_SetPrivateProfile(byte[] byPara) {
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(byPara);
		}
	}

	public void Aof_Camera_SetPrivateProfile(int value) {
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfile(value);
		}
	}
	
	public void Aof_Camera_SetPrivateProfileWifiPowerOff(int value) {
		if (AofCams != null) {
			AofCams.Camera_SetPrivateProfileWifi(value);
		}
	}
	
	public String Aof_Camera_GetPassword() {
		if (AofCams != null)
			return AofCams.Camera_GetPassword();
		else
			return null;
	}
	
	public int Aof_Camera_GetCurPowerOffValue() {
		if (AofCams != null)
			return AofCams.Camera_GetCurPowerOffValue();
		else
			return -1;
	}
	
	public int Aof_Camera_GetCurWifiOffValue() {
		if (AofCams != null)
			return AofCams.Camera_GetCurWifiOffValue();
		else
			return -1;
	}
	
	public Aof_ParaInfo Aof_Camera_GetPowerSavingInfo() {
		if (AofCams != null)
			return AofCams.Camera_GetPowerSavingInfo();
		else
			return null;
	}
	
	public Aof_ParaInfo Aof_Camera_GetWifiPowerSavingInfo() {
		if (AofCams != null)
			return AofCams.Camera_GetWifiPowerSavingInfo();
		else
			return null;
	}


	public boolean Aof_CameraIsBootupFinish() {

		if (AofCams != null)
			return AofCams.IsCameraBootFinish();
		else
			return false;
	}


	public void Aof_CameraSetDeleteFile(int[] fileID) {
		if (AofCams != null) {
			AofCams.Camera_SetDeleteFile(fileID);
		}
	}


	public void Aof_CameraSetDeleteFile(int fileID) {
		if (AofCams != null) {
			AofCams.Camera_SetDeleteFile(fileID);
		}
	}


	public void Aof_CameraSetRegenThmScnFle(int[] fileID, int Count) {
		if (AofCams != null) {
			AofCams.Camera_SetRegenThmScnFle(fileID, Count);
		}
	}


	public void Aof_CameraSetRegenThmScnFle(int fileID, int Count) {
		if (AofCams != null) {
			AofCams.Camera_SetRegenThmScnFle(fileID, Count);
		}
	}

	/**
	 * Comes from the current camera. The next two getters return the static fields of the most
	 * recently parsed reply, which may belong to a different camera.
	 */
	public String Aof_getModelName() {

		if (AofCams != null)
			return AofCams.mModelName;
		else
			return null;
	}

	public String Aof_getProductName(){
		return mProductName;		
	}

	/**
	 * Strips the colons and stores the result back, so later reads see the stripped form. Example:
	 * "ab:cd" becomes "abcd".
	 */
	public String Aof_getMacName(){

		mMAC = mMAC.replaceAll(":", "");

		return mMAC;
	}
	
	public String Aof_getSSID(){
		return mDSCSSID ;
	}
	
	public int Aof_GetCameraFocus_Xvalue(){
		if(AofCams != null)
			return AofCams.GetCameraFocus_Xvalue();
		else
			return -1;
	}
	
	public int Aof_GetCameraFocus_Yvalue(){
		if(AofCams != null)
			return AofCams.GetCameraFocus_Yvalue();
		else
			return -1;
	}

	public int Aof_GetCameraFocus_Result(){
		if(AofCams != null)
			return AofCams.GetCameraFocus_Result();
		else
			return -1;
	}
	
	/**
	 * Always asks WifiRoamer, whatever the access-point state. getBroadcastAddress does that only
	 * in access-point mode.
	 */
	public InetAddress Aof_getBroadcastAddr(){
		return WifiRoamer.getBroadcastAddress();
	}
	
	/****** wifi related function proxy to WifiRoamer *****/
	
	public String Aof_getConnectedBSSID() {
		return mWifiManager.wifiManager.getConnectionInfo().getBSSID();
	}

	/**
	 * The quotes are stripped because Android's WifiInfo.getSSID returns UTF-8 network names
	 * wrapped in double quotes.
	 */
	public String Aof_getConnectedSSID() {
		return mWifiManager.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
	}

	
	public String Aof_getMACAddress() {
		return mWifiManager.wifiManager.getConnectionInfo().getMacAddress();
	}

	public String Aof_getWifiApPassword() {
		return mWifiManager.getApPassword();
	}
	
	public String Aof_getWifiApSSID() {
		return mWifiManager.getApSsid();
	}

	public boolean Aof_isWifiApEnabled() {
		return mWifiManager.isWifiApEnabled();
	}


	public boolean Aof_isWifiEnabled() {
		return mWifiManager.wifiManager.isWifiEnabled();
	}

	public boolean Aof_setWifiEnabled(boolean Enable) {
		return mWifiManager.wifiManager.setWifiEnabled(Enable);
	}

	
	/**
	 * Stores the target first so the roaming handler can read it. If already connected to a
	 * network whose name matches the target ignoring case, it only reports connected. Otherwise it
	 * registers roamHandler, posts the start message at once and the timeout message after
	 * timeOutms. With 0 the timeout queues right behind the start.
	 */
	public void Aof_Connect(String ssid, String password, long timeOutms){
		if (mWifiManager.debugLog) {
			Log.i("[CommonApp]WifiRoamer", String.format("SSID : %s", ssid));
		}
		mWifiManager.targetSsid = ssid;
		mWifiManager.password = password;

		Log.i("[CommonApp]WifiRoamer", "Start Connection Procedure... +");
		if (mWifiManager.isWifiApEnabled()) {
			// acting as access point: report connected right away
			mWifiManager.notifyHandlers(-1375731710);
		} else {
			boolean needConnect = true;
			if (mWifiManager.isConnected()) {
				String currentSsid = mWifiManager.wifiManager.getConnectionInfo().getSSID().replaceAll("\"", "");
				if (mWifiManager.targetSsid.equalsIgnoreCase(currentSsid)) {
					// already on the requested network
					mWifiManager.notifyHandlers(-1375731710);
					needConnect = false;
				}
			}
			if (needConnect) {
				mWifiManager.searching = true;
				mWifiManager.connectRequested = true;
				mWifiManager.state = RoamState.CONNECT;
				mWifiManager.registerHandler(mWifiManager.roamHandler, -1375731696);
				mWifiManager.roamHandler.sendEmptyMessage(-1375731696);
				mWifiManager.roamHandler.sendEmptyMessageDelayed(-1375731704, timeOutms);
			}
		}
		Log.i("[CommonApp]WifiRoamer", "Start Connection Procedure... -");
	}

	
	/**
	 * Selects static addressing with a fixed gateway and first DNS server. The second DNS server
	 * is left empty.
	 */
	public void Aof_setLocalIP(String ipAddr){
		mWifiManager.ipAssignment = "STATIC";
		mWifiManager.staticIp = ipAddr;
		mWifiManager.gateway = "172.16.0.254";
		mWifiManager.dns1 = "172.16.0.254";
		mWifiManager.dns2 = "";
	}

	/**
	 * Unlike CreateBraodcastThread, this always replaces the discovery thread, stopping a running
	 * one before starting a new one.
	 */
	public void Aof_DeviceSearching(){
		try {
			broadcastAddr = getBroadcastAddress();
		} catch (IOException e) {
			broadcastAddr = null;
		}

		if(broadcastThread == null){
			broadcastThread = new Broadcast(mMsgHandler, mWifiManager.isWifiApEnabled());
			broadcastThread.start();
		}else{
			broadcastThread.BroadcastStop();
			broadcastThread = new Broadcast(mMsgHandler, mWifiManager.isWifiApEnabled());
			broadcastThread.start();
		}
	}

	/**
	 * Only the argument has its colons removed. A stored mMAC matches only if it also has none, so
	 * "ab:cd" matches a stored "abcd". The connected message carries no obj.
	 */
	public void Aof_IsDeviceConnected(String addr){

		Message msg;
		String strTemp = addr.replace(":", "");

		synchronized (DeviceList) {
			for (AofCamera temp: DeviceList){
				if (temp.mMAC.equals(strTemp)){
					msg=new Message();
					msg.what = -1342173183;	// device connected
					SendOutMessage(msg);
					break;
				}
				
			}
		}
	}

	public boolean Aof_IsManualMode(){
		return mbManaulMode;
	}


	public String GetDownloadUrl_XML(int type){

		if(AofCams != null)
			return AofCams.GetDownloadUrl_XML(type);
		else
			return null;
	}

	
	public String GetDownloadUrl(String strName){
		if(AofCams != null)
			return AofCams.GetDownloadUrl(strName);
		else
			return null;
	}

	
	/**
	 * Returns byte 0 when there is no current camera.
	 */
	public byte Aof_GetWifiProtocolType(){
		if(AofCams != null)
			return AofCams.GetWifiProtocolType();
		else
			return 0;
	}
	
	public void Aof_Camera_SendAppNotify2DSC(int notify){
		if(AofCams != null)
			AofCams.Camera_SendAppNotify2DSC(notify);
		
	}
	
	public String GetDeleteUrl(String FileName){
		if(AofCams != null)
			return AofCams.GetDeleteUrl(FileName);
		else
			return null;
		
	}
	
	public int GetAppProtocolVersion(){
		if(AofCams != null)
			return AofCams.GetAppProtocolVersion();
		else
			return 0;
	}
	
	public int GetDSCProtocolVersion(){
		if(AofCams != null)
			return AofCams.GetDSCProtocolVersion();
		else
			return 0;
	}
	
	public String Aof_getFWVersion(){
		if(AofCams != null)
			return AofCams.Aof_getFWVersion();
		else
			return null;
	}
	
	public void Aof_SetLvStream(){
		if(AofCams != null){
			AofCams.SetLvStream();
		}
	}
	
	/**
	 * Passes the caller's resolution, bitrate and frame rate. The overload without arguments
	 * leaves those choices to the camera.
	 */
	public void Aof_SetLvStream(int resolution, long bitrate, int FrameRate){
		if(AofCams != null){
			AofCams.SetLvStream(resolution, bitrate, FrameRate);
		}		
	}
	
	
} /* end class AofCamManager */
