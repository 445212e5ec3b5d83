/*
 * Handler that SocketClientThread creates on its looper thread; every message goes to Handler's
 * default handleMessage, which does nothing.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Handler;
import android.os.Message;

public class cClientThreadHandler extends Handler {
	final SocketClientThread socketClientThread;
	
	public cClientThreadHandler(SocketClientThread s){
		socketClientThread = s;
	}
	@Override
	public void handleMessage(Message msg){
		super.handleMessage(msg);
	}
}
