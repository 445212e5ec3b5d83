package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * Runs on AofCamManager's looper thread, so the device changes it triggers happen one message at a
 * time.
 */
class cMsgHandler extends Handler{

	final  AofCamManager manager;

	cMsgHandler(AofCamManager aofCam){
		manager = aofCam;
	}

	@Override
	public void handleMessage(Message msg) {
		// Every case leaves what non-negative. The high-bit test below holds exactly for negative
		// codes, so only negative codes reaching default are forwarded.
		switch(msg.what){
		case -1375731710:   /* WiFi is in connected status. */
			msg.what = 20480;
			// A Broadcast thread cannot be started twice, so discovery starts only in automatic
			// mode and when none exists.
			if((!manager.mbManaulMode)&&(AofCamManager.broadcastThread==null)){
				Log.i("AofCamManager", "cMsgHandler AOF_WIFI_CONNECTED CreateBraodcastThread()");
				
				manager.CreateBraodcastThread();
			}
			break;
		case -1375731708: /* Client device does not connect to any AP. */
			msg.what = 20481;
			// With the hotspot on, devices stay listed.
			if(!manager.mWifiManager.isWifiApEnabled()){
				manager.StopAllDevices();
			}
			break;
		case -1375731704:    /* posted with the connect timeout */
			msg.what = 20482;
			break;
		case -1375731696: /* posted when the connect procedure starts */
			msg.what = 20483;
			break;
		case 257:
			Log.i("AofCamManager", "Device request disconnecting ! Stop device !!");
			// Unlike 8192 and 8193, this also stops discovery in client mode.
			manager.Aof_StopDevice((String) msg.obj);
			break;
		case 8192:
			Log.i("AofCamManager", "Device disconnected ! Chectout device !!");
			manager.ReleaseDevice((String) msg.obj);
			break;

		case 8193:
			Log.i("AofCamManager", "Device disconnected ! Chectout device !!");
			manager.ReleaseDevice((String) msg.obj);
			break;

		default:
			break;
		}

		// only codes with the high bit set are forwarded to the registered handlers
		if ((msg.what & 0x80000000) != 0) {
			AofCamManager.SendOutMessage(msg);
		}
	}
}
