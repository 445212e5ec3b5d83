/*
 * Callbacks that report speech progress for each message id, plus word offsets and readiness; it
 * extends IInterface so TtsListenerStub can carry it across processes.
 */
package com.tallavia.prodigi.common.tts;

import android.os.IInterface;
import android.os.RemoteException;

public interface TtsListener extends IInterface {
	void onDone(long id) throws RemoteException;

	void onRange(long id, long range) throws RemoteException;

	void onError(long id) throws RemoteException;

	void onReady() throws RemoteException;

	void onStart() throws RemoteException;

	void onWord(int offset, int length) throws RemoteException;

	void onAbort(long id) throws RemoteException;
}
