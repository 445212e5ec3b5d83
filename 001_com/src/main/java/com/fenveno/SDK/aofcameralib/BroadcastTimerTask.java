/*
 * Runs every second from Broadcast's timer. It refills both burst counters unless broadcasting is
 * paused, and it counts ticks.
 */
package com.fenveno.SDK.aofcameralib;

import java.util.TimerTask;

class BroadcastTimerTask extends TimerTask{
	final Broadcast broadcast;
	BroadcastTimerTask(Broadcast b) {
		broadcast = b;
	}
	@Override
	public void run() {
			if(broadcast.UDPSend_Count >= 3 && broadcast.UDPdone == false){
				broadcast.UDPSend_Count = 0;
			}
			
			if(broadcast.UDPSend_Count122 >= 3 && broadcast.UDPdone == false){
				broadcast.UDPSend_Count122 = 0;
			}
			
			broadcast.UDPSend_Time_Lapse++; 

			// After 120 ticks, unless in AP mode, the timer is cancelled, so the bursts stop.
			if(broadcast.UDPSend_Time_Lapse >= broadcast.UDPSend_Time_Max  && broadcast.EnableBroadcastTimeout== true){			
				broadcast.mTimer.cancel();
				broadcast.mTimer = null;;
		    }
			
	}
}
