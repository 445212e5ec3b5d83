/*
 * Same burst sender as UDPClientTxThread, but on UDPsocket122 with outpacket122, counted in
 * UDPSend_Count122.
 */
package com.fenveno.SDK.aofcameralib;

import java.io.IOException;

public class UDPClientTxThread122 extends Thread{
	final Broadcast broadcast;
	
	public UDPClientTxThread122(Broadcast b){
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
					// At most 3 sends per timer reset, 100 ms apart.
					if(broadcast.UDPSend_Count122 < 3){
					broadcast.UDPsocket122.send(broadcast.outpacket122);
					broadcast.UDPSend_Count122++;					
					count = 0;
					}
				} catch (IOException e) {
					// Six consecutive send failures close UDPsocket122, which the 122 receiver
					// also uses, and end this thread.
					count++;
					if(count >= 6) {
						if (broadcast.UDPsocket122 != null) {						
							broadcast.UDPsocket122.close();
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
