/*
 * Discovers devices over UDP broadcast with two sockets, bound to ports 5176 and 5175, each
 * broadcasting the same query to the other's port. run opens both sockets, then starts a sender
 * and a receiver thread for each, and all four share this object's flags, counters, sockets and
 * packets. Senders emit bursts of up to three queries that BroadcastTimerTask refills each second;
 * receivers post accepted replies to parentHandler's thread. EnableBraodcast, DisableBraodcast and
 * BroadcastStop resume, pause and end the workers.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Build;
import android.os.Handler;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.Timer;

public class Broadcast extends Thread {

	private static final String LOG_TAG = "[CommonApp]Broadcast"; 

	/**
	 * UDPsocket binds 5176 and sends to 5175; UDPsocket122 does the reverse.
	 */
	private final static int UDPServerPort = 5175;
	private final static int UDPClientPort = 5176;	
	
	DatagramSocket UDPsocket;
	DatagramSocket UDPsocket122;
	DatagramPacket outpacket;
	DatagramPacket outpacket122;
	DatagramPacket inpacket;
	DatagramPacket inpacket122;
	
	Handler parentHandler;
	boolean UDPdone = false;
	private UDPClientTxThread txThread = null;
	private UDPClientRxThread rxThread = null;	
	private UDPClientTxThread122 txThread122 = null;
	private UDPClientRxThread122 rxThread122 = null;

	boolean UdpActive = true;
	
	Timer   mTimer = new Timer();;
	/**
	 * Packets sent in the current burst per socket; senders send only while the count is below 3,
	 * and the timer resets it to 0.
	 */
	int UDPSend_Count = 0;
	int UDPSend_Count122 = 0;
	int UDPSend_Time_Lapse = 0;
	int UDPSend_Time_Max = 120;
	boolean EnableBroadcastTimeout = true;
	boolean BraodcastAlways = true;
	private boolean   bAPEnable = false;		
		
	private String type = "1";
    private String data = "AOFQUERY:"+Build.MODEL+","+type;	
    private byte[] buf = new byte[256];
	
	private String data122 = "AOFQUERY:"+Build.MODEL+","+type;
    private byte[] buf122 = new byte[256];
		
	public Broadcast(Handler h, boolean bAP){
		parentHandler = h;
		bAPEnable = bAP;
	}	
	
	
	/**
	 * Retries opening both sockets every 100 ms and returns false on the 16th failure. The timer
	 * is started first, so it runs even when this fails.
	 */
	public boolean CreateUDPsocket(){
		int count = 0;	
				
		// AP mode broadcasts without a time limit; otherwise the bursts end once the timer reaches
		// UDPSend_Time_Max.
		if(bAPEnable == true )
		{
			EnableBroadcastTimeout = false;
			BraodcastAlways = true;
		}
		else
		{
			EnableBroadcastTimeout = true;
			BraodcastAlways = true;				
		}		
				
		CreateTimer(); 				
		
		while(true){
			try {
				UDPsocket = new DatagramSocket(UDPClientPort);
				UDPsocket.setReuseAddress(true);
				// The 500 ms receive timeout lets the receivers wake up and recheck the flags.
				UDPsocket.setSoTimeout(500);
				
				UDPsocket122 = new DatagramSocket(UDPServerPort);
				UDPsocket122.setReuseAddress(true);
				UDPsocket122.setSoTimeout(500);
				
				
				try{
					Thread.sleep(300);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}				
				
				break;
			} catch (SocketException e) {
				Log.e(LOG_TAG, "Could not connect UDP socket ! => " + e.toString());
				// Closing whichever socket did open frees its port before the next attempt.
				if(UDPsocket != null){
					UDPsocket.close();
					UDPsocket = null;
				}
				if(UDPsocket122 != null){
					UDPsocket122.close();
					UDPsocket122 = null;
				}
				count++;
				if(count > 15){
					UDPsocket = null;
					UDPsocket122 = null;
					return false;
				}
				try {
					Thread.sleep(100);
				} catch (InterruptedException e1) {
					Log.e(LOG_TAG, "UDP create sleep failed !");
				}				
			}
		}
		
		try {
			UDPsocket.setReuseAddress(true);
		} catch (SocketException e) {
			Log.e(LOG_TAG, "Could not set reuse address !");
		}
		try {
			UDPsocket.setBroadcast(true);
			UDPsocket122.setBroadcast(true);
		} catch (SocketException e) {
			Log.e(LOG_TAG, "Could not set UDP broadcasting !");
			return false;
		}
		InetAddress bAddr = AofCamManager.broadcastAddr;
		// Both queries carry the same AOFQUERY text; each receiver thread swaps these buffers for
		// its own 128-byte one.
		outpacket = new DatagramPacket(data.getBytes(), data.length(), bAddr, UDPServerPort);	
		inpacket = new DatagramPacket(buf, buf.length);	
		
		outpacket122 = new DatagramPacket(data122.getBytes(), data122.length(), bAddr, UDPClientPort);	
		inpacket122 = new DatagramPacket(buf122, buf122.length);	
		
		return true;
	}
	
	/**
	 * The workers start only if both sockets and broadcast mode were set up; otherwise this thread
	 * ends with nothing running.
	 */
	public void run(){
		if(CreateUDPsocket()){
			txThread = new UDPClientTxThread(this);
			txThread.start();
			rxThread = new UDPClientRxThread(this);
			rxThread.start();	
			
			txThread122 = new UDPClientTxThread122(this);
			txThread122.start();
			rxThread122 = new UDPClientRxThread122(this);
			rxThread122.start();	
			
			
		}
	}
	
	/**
	 * Needs the workers from run: with a null worker, the synchronized block throws
	 * NullPointerException.
	 */
	public void EnableBraodcast(){	
		UDPdone = false;
		UdpActive = true;
		// each worker waits on its own monitor
		synchronized (txThread) {
			txThread.notify();
		}
		synchronized (rxThread) {
			rxThread.notify();
		}
		synchronized (txThread122) {
			txThread122.notify();
		}
		synchronized (rxThread122) {
			rxThread122.notify();
		}
	}
	
	/**
	 * Workers park at their next check: a sender after its 100 ms sleep, a receiver after a packet
	 * or its timeout.
	 */
	public void DisableBraodcast(){
		UDPdone = true;
	}
	
	public void BroadcastStop(){
		UdpActive = false;
		// Clearing UDPdone lets a parked worker leave its wait loop once notified and then exit on
		// the UdpActive check.
		UDPdone = false;

		if(txThread != null)
		{
			synchronized(txThread)
			{
				txThread.notify();
			}
			try {
				// Each worker is joined for up to one second before its socket is closed, which
				// covers a receiver's 500 ms timeout.
				txThread.join(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
		if(rxThread != null)
		{
			synchronized(rxThread)
			{
				rxThread.notify();
			}
			
			try {
				rxThread.join(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if(UDPsocket != null)
		{
			if(UDPsocket.isClosed() == false)
			{
				UDPsocket.close();
				UDPsocket = null;			
			}
		}
		
		
		if(txThread122 != null)
		{
			synchronized(txThread122)
			{
				txThread122.notify();
			}
			try {
				txThread122.join(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		
		if(rxThread122 != null)
		{
			synchronized(rxThread122)
			{
				rxThread122.notify();
			}
			
			try {
				rxThread122.join(1000);
			} catch (InterruptedException e1) {
				e1.printStackTrace();
			}
		}
		if(UDPsocket122 != null)
		{
			if(UDPsocket122.isClosed() == false)
			{
				UDPsocket122.close();
				UDPsocket122 = null;			
			}
		}
		
	}
	
	private void CreateTimer(){
		mTimer.schedule(new BroadcastTimerTask(this), 100, 1000);
	
	}

}
