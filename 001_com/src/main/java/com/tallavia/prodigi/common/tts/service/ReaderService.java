package com.tallavia.prodigi.common.tts.service;

import android.os.IInterface;
import android.os.RemoteException;

import com.tallavia.prodigi.common.tts.TtsListener;
import com.tallavia.prodigi.common.tts.TtsMessage;

/**
 * The TTS service as a reader sees it: messages spoken with start, word and done callbacks.
 */
public interface ReaderService extends IInterface {
	long speak(TtsMessage message, TtsListener listener) throws RemoteException;

	boolean isReady() throws RemoteException;

	boolean isSpeaking() throws RemoteException;

	void stop() throws RemoteException;
}
