/*
 * Sends Broadcast's query bursts on UDPsocket every 100 ms while UdpActive is set, pausing while
 * UDPdone is set.
 */
package com.fenveno.SDK.aofcameralib;

import java.io.IOException;

public class UDPClientTxThread extends Thread{
	final Broadcast broadcast;
	
	public UDPClientTxThread(Broadcast b){
		broadcast = b;
	}
	
	public void run() {
		int count = 0;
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
				
				try{
					// Sends only while fewer than 3 have gone out since the timer's last reset, so
					// each burst is three packets about 100 ms apart.
					if(broadcast.UDPSend_Count < 3){
					broadcast.UDPsocket.send(broadcast.outpacket);
					broadcast.UDPSend_Count++;					
					count = 0;
					}
				} catch (IOException e) {
					// count holds consecutive send failures; six in a row close the socket and end
					// the thread.
					count++;
					if(count >= 6) {
						if (broadcast.UDPsocket != null) {						
							broadcast.UDPsocket.close();
						}					
						return;
					}
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
		}
	}
}
