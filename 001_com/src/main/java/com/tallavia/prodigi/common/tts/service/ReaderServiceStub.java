/*
 * Carries ReaderService calls over Binder in both directions. A service subclasses the stub and
 * implements speak, isReady, isSpeaking and stop, and onTransact turns each incoming code into the
 * matching call. Clients get an object from asInterface, and its Proxy encodes each call the same
 * way: interface token, then arguments, then a synchronous transact. Both sides must keep the same
 * codes and argument order, or calls read the wrong fields.
 */
package com.tallavia.prodigi.common.tts.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavia.prodigi.common.tts.TtsListener;
import com.tallavia.prodigi.common.tts.TtsListenerStub;
import com.tallavia.prodigi.common.tts.TtsMessage;

/**
 * Receiving side of ReaderService (codes 1 speak, 2 isReady, 3 isSpeaking, 4 stop), and
 * asInterface for the clients: the binder itself in the same process, a proxy otherwise.
 */
public abstract class ReaderServiceStub extends Binder implements ReaderService {
	/**
	 * Each proxy request writes this as its interface token, and enforceInterface checks it on
	 * receipt. attachInterface also registers it so queryLocalInterface can find the stub in its
	 * own process. Changing it on one side only makes every call fail that check.
	 */
	static final String DESCRIPTOR = "com.tallavia.prodigi.common.tts.service.IReaderService";

	public ReaderServiceStub() {
		attachInterface(this, DESCRIPTOR);
	}

	/**
	 * A null binder gives null. A binder in this process yields the stub itself, so calls run
	 * directly without parceling. Any other binder is wrapped in a Proxy.
	 */
	public static ReaderService asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof ReaderService)
			return (ReaderService) local;
		return new Proxy(binder);
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * INTERFACE_TRANSACTION is answered with the descriptor and no token check. Codes 1 to 4
	 * verify the token, call the implementation, and write the no-exception marker before any
	 * result, because the proxy reads the exception before the value. Other codes go to Binder's
	 * own handling.
	 */
	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		switch (code) {
		case INTERFACE_TRANSACTION:
			reply.writeString(DESCRIPTOR);
			return true;
		case 1:
			data.enforceInterface(DESCRIPTOR);
			// A leading int of 0 means a null message; any other value means a parcelled
			// TtsMessage follows. The listener binder comes last.
			TtsMessage message = data.readInt() != 0 ? TtsMessage.CREATOR.createFromParcel(data) : null;
			long id = speak(message, TtsListenerStub.asInterface(data.readStrongBinder()));
			reply.writeNoException();
			reply.writeLong(id);
			return true;
		case 2:
			data.enforceInterface(DESCRIPTOR);
			boolean ready = isReady();
			reply.writeNoException();
			// Booleans travel as ints, and the proxy treats any nonzero value as true.
			reply.writeInt(ready ? 1 : 0);
			return true;
		case 3:
			data.enforceInterface(DESCRIPTOR);
			boolean speaking = isSpeaking();
			reply.writeNoException();
			reply.writeInt(speaking ? 1 : 0);
			return true;
		case 4:
			data.enforceInterface(DESCRIPTOR);
			stop();
			reply.writeNoException();
			return true;
		}
		return super.onTransact(code, data, reply, flags);
	}

	private static final class Proxy implements ReaderService {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		/**
		 * Rethrows any exception the service wrote into the reply. The request parcel is recycled
		 * in every case. The reply is recycled here only on failure, so otherwise the caller must
		 * read it and recycle it.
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

		private static Parcel request() {
			Parcel data = Parcel.obtain();
			data.writeInterfaceToken(DESCRIPTOR);
			return data;
		}

		public long speak(TtsMessage message, TtsListener listener) throws RemoteException {
			Parcel data = request();
			if (message != null) {
				data.writeInt(1);
				message.writeToParcel(data, 0);
			} else {
				data.writeInt(0);
			}
			// A null listener is sent as a null binder.
			data.writeStrongBinder(listener != null ? listener.asBinder() : null);
			Parcel reply = call(1, data);
			long id = reply.readLong();
			reply.recycle();
			return id;
		}

		public boolean isReady() throws RemoteException {
			Parcel reply = call(2, request());
			boolean ready = reply.readInt() != 0;
			reply.recycle();
			return ready;
		}

		public boolean isSpeaking() throws RemoteException {
			Parcel reply = call(3, request());
			boolean speaking = reply.readInt() != 0;
			reply.recycle();
			return speaking;
		}

		public void stop() throws RemoteException {
			call(4, request()).recycle();
		}
	}
}
