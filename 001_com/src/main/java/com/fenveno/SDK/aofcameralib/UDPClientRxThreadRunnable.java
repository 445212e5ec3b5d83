/*
 * Runs on parentHandler's thread, passing one AOFREPLY datagram received on the 5176 socket to
 * AofCamManager.DeviceRecognizing.
 */
package com.fenveno.SDK.aofcameralib;

class UDPClientRxThreadRunnable implements Runnable {
	final UDPClientRxThread rxThread;
	private final String targetStr;
	
	UDPClientRxThreadRunnable(UDPClientRxThread r, String s) {
		rxThread = r;
		targetStr = s;
	}
	
	@Override
	public void run() {
		AofCamManager.DeviceRecognizing(targetStr);
	}	
}
