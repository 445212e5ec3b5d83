/*
 * Periodic task for SocketClientThread's watchdog timer that locks the current TCP socket and
 * checks whether it is closed.
 */
package com.fenveno.SDK.aofcameralib;

import java.util.TimerTask;

class SocketClientWatchDogTask extends TimerTask{
	final SocketClientThread socketClientThread;
	SocketClientWatchDogTask(SocketClientThread s) {
		socketClientThread = s;
	}
	
	@Override
	public void run() {	
		synchronized(socketClientThread.TCPsocket)
        {
			socketClientThread.TCPsocket.isClosed();
        }
	}
}
