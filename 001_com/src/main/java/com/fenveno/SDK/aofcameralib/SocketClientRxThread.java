/*
 * Reads the TCP command stream on its own thread for SocketClientThread, splitting each chunk it
 * reads into newline-separated commands and passing each one, in order, to the container's
 * CommandInterpreter. It loops until the shared socket is closed, whether by the peer, a read
 * error or TcpStop, and then reports a close that was not requested to the container's handler
 * with code 8193.
 */
package com.fenveno.SDK.aofcameralib;

import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.StringTokenizer;

public class SocketClientRxThread extends Thread {
	final SocketClientThread socketClientThread;
	int dataCount;		
	boolean bCmdRxDone = false;
	int cmd_len = 0;	
	boolean bMustCombine = false;
	boolean bTest = false;
	int cmd_buffer_pos_index = 0;
	
	
	public SocketClientRxThread(SocketClientThread s){
		socketClientThread = s;
	}
	
	public void run() {	
		
		if (socketClientThread.TCPsocket != null) {
			while(!socketClientThread.TCPsocket.isClosed()) {				
				try {
					
					// Blocks until data arrives; each read returns at most 2528 bytes, which are
					// decoded with the platform charset.
					dataCount = socketClientThread.input.read(socketClientThread.in_buffer, 0, socketClientThread.in_buffer.length);
					if (dataCount == -1) {
						// End of stream: the remote side closed; closing the socket ends the loop.
						socketClientThread.ClientCloseSocket();
					}
					if (dataCount != -1){		
						socketClientThread.m_wifiThread.wifiTCP_connected = true;
						
						StringBuilder rawAll = new StringBuilder();
						rawAll.append("");
						
						rawAll.append(new String(socketClientThread.in_buffer, 0, dataCount));
						
						// one command per line
						StringTokenizer cmdTok = new StringTokenizer(rawAll.toString(), "\n");					

						// StringTokenizer drops empty tokens, so "A\n\nB\n" yields just "A" and
						// "B".
						while(cmdTok.hasMoreTokens()) {
							
							 String tmpStr = cmdTok.nextToken();						
							 
							socketClientThread.m_wifiThread.CommandInterpreter(tmpStr);	
						}	
					}
				} catch (SocketTimeoutException e) {
				} catch (IOException e) {
					socketClientThread.ClientCloseSocket();	
					Log.e(LOG_TAG, "TCP read error ! => " + e.toString());					
				}
			}
			
			// TCP_Stopping is set by TcpStop, so a requested stop sends no message.
			if ((socketClientThread.TCPsocket.isClosed())&&(socketClientThread.TCP_Stopping != true))
			{

				Message msg = new Message();
				msg.what = 8193;
				socketClientThread.m_wifiThread.WifiThreadHandler.sendMessage(msg);						
			}        	      
		}
	}
	private static final String LOG_TAG = "Client socket";	
}
