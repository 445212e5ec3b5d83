/*
 * Binds at construction to a text-to-speech service and wraps its calls. Talk builds a TtsMessage
 * from the text, the shared listener, a one-shot verbosity and the current rate, and sends it. The
 * service field stays null until onServiceConnected stores the first non-null binder and notifies
 * the connection listener; a disconnect clears it again. Each wrapper returns a fallback value, -1
 * or false, when the service is null or the remote call fails.
 */
package com.tallavia.prodigi.common.tts;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.tts.service.ReaderService;
import com.tallavia.prodigi.common.tts.service.ReaderServiceStub;

public class ReaderClient implements ServiceConnection  {
	private final String tag = toString();
	
	public TtsListener listener = null;
	public ConnectionListener connectionListener = null;
	public ReaderService service = null;
	
	/**
	 * Used only by the next talk call, then reset to 0.
	 */
	public int pendingVerbosity;
	/**
	 * Applied to every later message until changed; -1 matches the default rate of TtsMessage.
	 */
	public int pendingRate = -1;

	/**
	 * Binds to the TtsService
	 */
	public ReaderClient(ConnectionListener connectionListener)
	{
		this.connectionListener = connectionListener;
		
		// connection to iris prodigi service
		Intent i = new Intent();
		i.setClassName("com.tallavia.iris.activity", "com.tallavia.iris.tts.service.TtsService");
		i.setAction("com.tallavia.iris.tts.service.TtsService.READER_CLIENT");
		boolean ret = CommonApplication.getAppContext().bindService(i, this, Context.BIND_AUTO_CREATE);

		if (!ret)
			Log.e(tag, "bindToService failed");

	}
	

	/**
	 * Sends text to the TTS service to be spoken
	 * 
	 * @param text
	 *            The message to speak
	 * @param spell
	 *            Determine if we should letter by letter the string
	 * @param tag
	 *            Tag attached to the message
	 * @return the value returned by the service, or -1 on failure
	 */
	public long talk(String text, boolean spell, String tag)
	{
		try
		{
			if (null != text) {
				if (null != this.service) {
					TtsMessage message = new TtsMessage(text, this.listener, spell, this.pendingVerbosity);
					// Reset before sending, so a value set for one message does not carry into the
					// next one even if the remote call fails.
					this.pendingVerbosity = 0;
					
					message.rate = this.pendingRate;
					message.tag = tag;
					// Returns the service's result for this message; every failure path falls
					// through to -1.
					return this.service.speak(message, this.listener);
				}
				else
				{
					Log.e(this.tag, "talk -> TTS SERVICE is NULL !!!");
				}
			}
			else
			{
				Log.e(this.tag, "talk -> text is NULL");
			}
		}
		catch (RemoteException e)
		{
			e.printStackTrace();
		}

		return -1;
	}
	
	public final boolean isReady() {
		if (null != this.service)
			try {
				return this.service.isReady();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		return false;
	}

	public final boolean isSpeaking() {
		if (null != this.service)
			try {
				return this.service.isSpeaking();
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		return false;
	}

	public final boolean stop() {
		if (null != this.service) {
			try {
				this.service.stop();
				return true;
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
		return false;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder binder) {

		// Only the first connection is taken; any later callback while a service is held is logged
		// and ignored.
		if (this.service == null)
		{
			if (null != binder)
			{
				this.service = ReaderServiceStub.asInterface(binder);
				
				if(null != this.connectionListener)
				{
					this.connectionListener.onConnected();
				}
				else
				{
					Log.w(this.tag, "onServiceConnected -> connectionListener is null, already terminated?");
				}
		}
		else
			{
				Log.e(this.tag, "onServiceConnected -> binder is NULL");
			}
		}
		else
		{
			Log.w(this.tag,"onServiceConnected -> unhandled");
		}

	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		// After this, talk and the query methods return their fallbacks until a new connection
		// arrives.
		this.service = null;

	}
}
