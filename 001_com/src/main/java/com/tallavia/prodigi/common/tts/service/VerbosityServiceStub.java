/*
 * Carries VerbosityService calls over Binder with the same pattern as ReaderServiceStub. A service
 * subclass implements the seven calls and onTransact dispatches codes 1 to 7 to them, while the
 * Proxy encodes each call for a remote binder. Codes 3 to 6 share one layout (text, spell as an
 * int, verbosity), and codes 4 and 6 append a tag. Only isSpeaking returns a value; every other
 * call replies with just the no-exception marker.
 */
package com.tallavia.prodigi.common.tts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of VerbosityService (codes 1 stop, 2 isSpeaking, 3 speak, 4 speakTagged,
 * 5 speakNow, 6 speakNowTagged, 7 flush), and asInterface for the clients: the binder itself in
 * the same process, a proxy otherwise.
 */
public abstract class VerbosityServiceStub extends Binder implements VerbosityService {
	/**
	 * Differs from ReaderServiceStub's descriptor, so queryLocalInterface and the token check tell
	 * the two interfaces apart.
	 */
	static final String DESCRIPTOR = "com.tallavia.prodigi.common.tts.service.IVerbosityService";

	public VerbosityServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	public static VerbosityService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof VerbosityService)
			return (VerbosityService) local;
		return new Proxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * INTERFACE_TRANSACTION is answered before any token check. Codes outside 1 to 7 go to
	 * Binder's default handling, so the token is enforced only for known codes.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		if (code == INTERFACE_TRANSACTION) {
			reply.writeString(DESCRIPTOR);
			return true;
		}
		if (code < 1 || code > 7)
			return super.onTransact(code, data, reply, flags);

		data.enforceInterface(DESCRIPTOR);
		// Case 2 writes its own reply and returns. The other cases break and share the final
		// writeNoException. Codes 1, 2 and 7 are matched here and others were rejected above, so
		// default sees only 3 to 6, and its last else is code 6.
		switch (code) {
		case 1:
			stop();
			break;
		case 2:
			boolean speaking = isSpeaking();
			reply.writeNoException();
			reply.writeInt(speaking ? 1 : 0);
			return true;
		case 7:
			flush();
			break;
		default:
			// Reads must follow the order that request(text, spell, verbosity) writes. For codes 4
			// and 6 the tag is read after verbosity, because the proxy appends it last.
			String text = data.readString();
			boolean spell = data.readInt() != 0;
			int verbosity = data.readInt();
			if (code == 3)
				speak(text, spell, verbosity);
			else if (code == 4)
				speakTagged(text, spell, verbosity, data.readString());
			else if (code == 5)
				speakNow(text, spell, verbosity);
			else
				speakNowTagged(text, spell, verbosity, data.readString());
		}
		reply.writeNoException();
		return true;
	}

	private static final class Proxy implements VerbosityService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		private static Parcel request() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		/**
		 * For example, speakTagged("Hi", true, 2, "t") sends the token, then "Hi", then 1, then 2,
		 * and finally "t".
		 */
		private static Parcel request(String text, boolean spell, int verbosity) {
			Parcel data = request();
			data.writeString(text);
			data.writeInt(spell ? 1 : 0);
			data.writeInt(verbosity);
			return data;
		}

		/**
		 * The request parcel is always recycled here. The reply goes back to the caller to read
		 * and recycle, except on an exception, when it is recycled here first.
		 */
		private Parcel call(int code, Parcel data) throws RemoteException {
			Parcel reply = Parcel.obtain();
			try {
				remote.transact(code, data, reply, 0);
				reply.readException();
			} catch (RemoteException | RuntimeException e) {
				reply.recycle();
				throw e;
			} finally {
				data.recycle();
			}
			return reply;
		}

		public void stop() throws RemoteException {
			// Void calls still go through call, so an exception the service wrote reaches the
			// caller before the reply is recycled.
			call(1, request()).recycle();
		}

		public boolean isSpeaking() throws RemoteException {
			Parcel reply = call(2, request());
			boolean speaking = reply.readInt() != 0;
			reply.recycle();
			return speaking;
		}

		public void speak(String text, boolean spell, int verbosity) throws RemoteException {
			call(3, request(text, spell, verbosity)).recycle();
		}

		public void speakTagged(String text, boolean spell, int verbosity, String tag) throws RemoteException {
			Parcel data = request(text, spell, verbosity);
			data.writeString(tag);
			call(4, data).recycle();
		}

		public void speakNow(String text, boolean spell, int verbosity) throws RemoteException {
			call(5, request(text, spell, verbosity)).recycle();
		}

		public void speakNowTagged(String text, boolean spell, int verbosity, String tag) throws RemoteException {
			Parcel data = request(text, spell, verbosity);
			data.writeString(tag);
			call(6, data).recycle();
		}

		public void flush() throws RemoteException {
			call(7, request()).recycle();
		}
	}
}
