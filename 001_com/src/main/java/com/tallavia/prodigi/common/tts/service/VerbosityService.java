/*
 * Declares the spoken-feedback calls that VerbosityServiceStub carries over Binder. Each may throw
 * RemoteException when the call cannot reach the service.
 */
package com.tallavia.prodigi.common.tts.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The TTS service as the spoken feedback sees it (the VerbosityClient calls).
 */
public interface VerbosityService extends IInterface {
	void stop() throws RemoteException;

	boolean isSpeaking() throws RemoteException;

	void speak(String text, boolean spell, int verbosity) throws RemoteException;

	/**
	 * The tagged variants take the same text, spell flag and verbosity as their untagged pairs,
	 * plus a tag that is sent last.
	 */
	void speakTagged(String text, boolean spell, int verbosity, String tag) throws RemoteException;

	void speakNow(String text, boolean spell, int verbosity) throws RemoteException;

	void speakNowTagged(String text, boolean spell, int verbosity, String tag) throws RemoteException;

	void flush() throws RemoteException;
}
