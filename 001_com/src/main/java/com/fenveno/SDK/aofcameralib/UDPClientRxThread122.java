/*
 * Mirrors UDPClientRxThread on UDPsocket122 and inpacket122. It receives until BroadcastStop and
 * pauses while UDPdone is set, but accepts every datagram except AOFQUERY ones and posts it to
 * parentHandler's thread for AofCamManager.DeviceRecognizing122.
 */
package com.fenveno.SDK.aofcameralib;

import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

public class UDPClientRxThread122 extends Thread {
	final Broadcast broadcast;
	final byte inBuf [] = new byte[128];
	String inStr;		
	int dataCount;
	
	public UDPClientRxThread122(Broadcast b){
		broadcast = b;
	}
	
	public void run() {	
		// Uses this thread's 128-byte buffer, so longer datagrams are truncated.
		broadcast.inpacket122.setData(this.inBuf, 0, this.inBuf.length);
		String targetStr;
		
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
					broadcast.UDPsocket122.receive(broadcast.inpacket122);
				} catch (SocketTimeoutException e) {
					// Timeouts every 500 ms let the loop recheck UdpActive and UDPdone.
					continue;
				} catch (IOException e) {
					// Other errors close UDPsocket122, which the 122 sender also uses, and end
					// this thread.
					Log.e(LOG_TAG, "UDP client 122 receive data "+" failed ! " + e.toString());
					if (broadcast.UDPsocket122 != null)
						broadcast.UDPsocket122.close();
					return;
				}
				
				inStr = new String(this.inBuf, 0, broadcast.inpacket122.getLength());
				Arrays.fill(inBuf, (byte)0);
								
				// ignore our own query echoed back on this port
				if (!inStr.startsWith("AOFQUERY")) {	
					targetStr = inStr;						
					// A first accepted datagram pauses all workers only when BraodcastAlways is
					// false.
					if(broadcast.BraodcastAlways == false)
						broadcast.UDPdone = true;
					
					broadcast.parentHandler.post(new UDPClientRxThread122Runnable(this, targetStr));
										
				}
			}
	}
	
	private static final String LOG_TAG = "[CommonApp]Broadcast"; 
	
}
