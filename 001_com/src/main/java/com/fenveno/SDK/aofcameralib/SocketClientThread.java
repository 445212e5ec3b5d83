/*
 * Holds one TCP connection to the chosen device on its own Looper thread. run waits for EnableTCP,
 * connects to targetDevice's address and command port, and opens both streams. It then starts a
 * SocketClientRxThread to read, reports code 256 to the container and loops until TcpStop quits
 * the looper. ClientSendMessage writes on the caller's thread. Failures close the socket and
 * report code 8192 during setup or 8193 after it.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Timer;

public class SocketClientThread extends Thread {
	private static final int NET_PACKET_LEN = 2528;

	private static final String LOG_TAG = "Client socket";

	WifiComm122 m_wifiThread;
	Socket  TCPsocket;	
	private OutputStream output;
	InputStream input;
	byte in_buffer[] = new byte[NET_PACKET_LEN];
	private boolean TCPActived = false;
	private Timer	 mWatchDogTimer = null;
	private Looper	 tcpLooper;
	boolean TCP_Stopping = false;
	public cClientThreadHandler clientThreadHandler;

	public SocketClientThread(WifiComm122 mContainer){
		m_wifiThread = mContainer;
		TCP_Stopping = false;
	}

	public void run() {
		Looper.prepare();
		// Created after Looper.prepare, so the handler is bound to this thread's looper; it stays
		// null until then.
		clientThreadHandler = new cClientThreadHandler(this);
		
		int count = 0;
		int targetPort = 0;
		
		synchronized(this) {
			// The loop rechecks the flag, so an EnableTCP that comes before this wait is not
			// missed.
			while(TCPActived == false){
				try {
					wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		
		while (true){
			try {
				try {
					// A port that does not parse becomes 0.
					targetPort = Integer.parseInt(m_wifiThread.targetDevice.mCommandPort);
				}catch(Exception e){
					Log.e(LOG_TAG, "Get integer failed => " + e.toString());
					targetPort = 0;
				}
				
				TCPsocket = new Socket(m_wifiThread.targetDevice.mServerAddr, targetPort);
				Log.i(LOG_TAG, "TCP socket connected!");
			} catch (IOException e) {
				Log.e(LOG_TAG, "Connecting failed => " + e.toString());
				count++;
				// Gives up on the fourth failed attempt; attempts are 100 ms apart.
				if(count > 3) { 
					ClientCloseSocket();		
					if(TCP_Stopping == false) {
						Message msg = new Message();
						msg.what = 8192;
						m_wifiThread.WifiThreadHandler.sendMessage(msg);						
					}	
					return;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					Log.e(LOG_TAG, "Connecting sleep failed => " + e.toString());
				}
				continue;
			}
			break;
		}

		try {
			output = TCPsocket.getOutputStream();			
		} catch (IOException e) {
			Log.e(LOG_TAG, "Output stream get failed => " + e.toString());	
			m_wifiThread.SendMessageToHandler(8192);
			ClientCloseSocket();
			return;
		}

		try {
			input = TCPsocket.getInputStream();			
		} catch (IOException e) {
			Log.e(LOG_TAG, "Input stream get failed => "+ e.toString());
			m_wifiThread.SendMessageToHandler(8192);
			ClientCloseSocket();
			return;
		}

		SocketClientRxThread rxThread = new SocketClientRxThread(this);
		rxThread.start();
		
		Message msg = new Message();
		msg.what = 256;
		m_wifiThread.WifiThreadHandler.sendMessage(msg);
		
		// Saved for TcpStop; loop blocks here until the looper is quit.
		tcpLooper = Looper.myLooper();
		Looper.loop();
		return;
	}

	/**
	 * Writes max_len bytes from the start of bytes; does nothing before the streams are open or
	 * after the socket closes.
	 */
	public void ClientSendMessage(byte[] bytes, int max_len){
		if ((output == null) || (TCPsocket.isClosed()))
			return;
		try {
			output.write(bytes, 0, max_len);
			output.flush();
		} catch (IOException e) {
			ClientCloseSocket();	
			if(TCP_Stopping == false) {
				Message msg = new Message();
				msg.what = 8193;
				m_wifiThread.WifiThreadHandler.sendMessage(msg);						
			}
		}
	}
		
	public void EnableTCP(){
		TCPActived = true;
		synchronized(this) {
			notify();			
		}
		
	}
	
	/**
	 * Closing the socket also ends the receive thread, whose blocked read then fails. Returns
	 * false only if close threw.
	 */
	public boolean ClientCloseSocket() {
		boolean rc = true;

		if(TCPsocket != null) {
            try {
                TCPsocket.close();
            } catch (Exception ex) {
				rc = false;
            }
        }
		if (mWatchDogTimer != null) {
			mWatchDogTimer.cancel();
		}
		return rc;
	}
	
	/**
	 * Expects run to have reached the looper, since tcpLooper is assigned just before Looper.loop.
	 */
	public void TcpStop() {		
		TCP_Stopping = true;
		ClientCloseSocket();	
		tcpLooper.quit();
	}
	
	/**
	 * First check comes after 500 ms, then once a second.
	 */
	public void CreateWatchDogTimer(){
		if (mWatchDogTimer == null) {
			mWatchDogTimer = new Timer();
		}
		mWatchDogTimer.schedule(new SocketClientWatchDogTask(this), 500, 1000);
	}
}
