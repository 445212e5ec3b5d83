package com.tallavia.prodigi.common.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of TtsListener. Each case checks the interface descriptor before reading
 * arguments.
 */
public abstract class TtsListenerStub extends Binder implements TtsListener {
	public TtsListenerStub() {
		attachInterface(this, "com.tallavia.prodigi.common.tts.ITtsListener");
	}

	public IBinder asBinder() {
		return this;
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes 1 to 4 map to onReady, onDone, onRange and onError, so the sending side must use
		// the same numbering and argument order.
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString("com.tallavia.prodigi.common.tts.ITtsListener");
			return true;
		case 1:
			data.enforceInterface("com.tallavia.prodigi.common.tts.ITtsListener");
			onReady();
			reply.writeNoException();
			return true;
		case 2:
			data.enforceInterface("com.tallavia.prodigi.common.tts.ITtsListener");
			long id = data.readLong();
			onDone(id);
			reply.writeNoException();
			return true;
		case 3:
			data.enforceInterface("com.tallavia.prodigi.common.tts.ITtsListener");
			id = data.readLong();
			long r = data.readLong();
			onRange(id, r);
			reply.writeNoException();
			return true;
		case 4:
			data.enforceInterface("com.tallavia.prodigi.common.tts.ITtsListener");
			id = data.readLong();
			onError(id);
			reply.writeNoException();
			return true;
		}
		// Unknown codes fall through to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}
}
