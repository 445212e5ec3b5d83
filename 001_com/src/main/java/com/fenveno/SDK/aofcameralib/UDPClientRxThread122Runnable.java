/*
 * Runs on parentHandler's thread, passing one datagram received on the 5175 socket to
 * AofCamManager.DeviceRecognizing122 with (char) 1 as the second argument.
 */
package com.fenveno.SDK.aofcameralib;

class UDPClientRxThread122Runnable implements Runnable {
	final UDPClientRxThread122 rxThread122;
	private final String targetStr;
	
	UDPClientRxThread122Runnable(UDPClientRxThread122 r, String s) {
		rxThread122 = r;
		targetStr = s;
	}
	
	@Override
	public void run() {
		AofCamManager.DeviceRecognizing122(targetStr, (char) 1);
	}	
}
