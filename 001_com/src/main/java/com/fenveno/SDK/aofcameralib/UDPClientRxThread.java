/*
 * Receives replies on Broadcast's UDPsocket until BroadcastStop, pausing while UDPdone is set.
 * Each datagram that starts with AOFREPLY is posted to parentHandler's thread for
 * AofCamManager.DeviceRecognizing.
 */
package com.fenveno.SDK.aofcameralib;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class UDPClientRxThread extends Thread {
	final Broadcast broadcast;
	final byte inBuf [] = new byte[128];
	String inStr;		
	int dataCount;
	
	public UDPClientRxThread(Broadcast b){
		broadcast = b;
	}
	
	public void run() {	
		// Swaps in this thread's 128-byte buffer, so longer datagrams are cut to 128 bytes.
		broadcast.inpacket.setData(this.inBuf, 0, this.inBuf.length);
		
		while(broadcast.UdpActive == true){
			synchronized(this) {				
				while(broadcast.UDPdone){
						try {
							wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}				
				if(broadcast.UdpActive == false) {
  					break;
				}
				
				try {					
					broadcast.UDPsocket.receive(broadcast.inpacket);
				} catch (SocketTimeoutException e) {
					// The 500 ms timeout brings the loop back to recheck the flags.
					continue;
				} catch (IOException e) {
					// Any other error closes the socket shared with the sender and ends this
					// thread.
					Log.e(LOG_TAG, "UDP client receive data "+" failed ! " + e.toString());
					if (broadcast.UDPsocket != null)
						broadcast.UDPsocket.close();
					return;
				}
				
				inStr = new String(this.inBuf, 0, broadcast.inpacket.getLength());
				Arrays.fill(inBuf, (byte)0);
								
				if (inStr.startsWith("AOFREPLY")) {
					final String targetStr = inStr;
							
					// With BraodcastAlways false, the first reply pauses all four workers.
					if(broadcast.BraodcastAlways == false)
						broadcast.UDPdone = true;
					
					broadcast.parentHandler.post(new UDPClientRxThreadRunnable(this, targetStr));
				}	
				
			}
	}
	
	private static final String LOG_TAG = "[CommonApp]Broadcast"; 
	
}
