/*
 * Binder stub and proxy for TtsListener. A subclass receives transactions, checks the interface
 * token and passes the decoded arguments to its own callbacks. Proxy writes the same arguments
 * under the matching codes and sends them to a remote binder, so the order in which arguments are
 * written on one side must match the order they are read on the other.
 */
package com.tallavia.prodigi.common.tts;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class TtsListenerStub extends Binder implements TtsListener {
	static final String DESCRIPTOR = "com.tallavia.prodigi.common.tts.ITtsListener";

	public TtsListenerStub() {
		// Registers this object under the descriptor, so queryLocalInterface finds it when caller
		// and listener share a process.
		attachInterface(this, "com.tallavia.prodigi.common.tts.ITtsListener");
	}

	public IBinder asBinder() {
		return this;
	}

	/**
	 * The listener itself in the same process, a proxy that sends the same codes otherwise.
	 */
	public static TtsListener asInterface(IBinder binder) {
		if (binder == null)
			return null;
		IInterface local = binder.queryLocalInterface(DESCRIPTOR);
		if (local instanceof TtsListener)
			return (TtsListener) local;
		return new Proxy(binder);
	}

	public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
		// Codes 1 to 7 map to onReady, onDone, onRange, onError, onStart, onWord and onAbort, so
		// the sending side must use the same numbering and argument order.
		switch (code) {
		// This is the standard interface query; replying with the descriptor lets callers confirm
		// what the binder implements.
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
			// Reads follow the write order: the id comes first, and case 3 then reads the range as
			// a second long.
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
		case 5:
			data.enforceInterface(DESCRIPTOR);
			onStart();
			reply.writeNoException();
			return true;
		case 6:
			data.enforceInterface(DESCRIPTOR);
			int offset = data.readInt();
			// Reads the offset and then the length, the same order in which Proxy.onWord writes
			// the two ints.
			onWord(offset, data.readInt());
			reply.writeNoException();
			return true;
		case 7:
			data.enforceInterface(DESCRIPTOR);
			onAbort(data.readLong());
			reply.writeNoException();
			return true;
		}
		// Unknown codes go to Binder's default handling.
		return super.onTransact(code, data, reply, flags);
	}

	private static final class Proxy implements TtsListener {
		private final IBinder remote;

		Proxy(IBinder remote) {
			this.remote = remote;
		}

		public IBinder asBinder() {
			return remote;
		}

		/**
		 * Writes the token, then each long in argument order, and sends synchronously with flags
		 * 0. It rethrows any exception the receiver reported, and both parcels are recycled even
		 * if transact throws.
		 */
		private void call(int code, long... values) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				for (long v : values)
					data.writeLong(v);
				remote.transact(code, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		public void onReady() throws RemoteException {
			call(1);
		}

		public void onDone(long id) throws RemoteException {
			call(2, id);
		}

		public void onRange(long id, long range) throws RemoteException {
			call(3, id, range);
		}

		public void onError(long id) throws RemoteException {
			call(4, id);
		}

		public void onStart() throws RemoteException {
			call(5);
		}

		/**
		 * Written out by hand because call only takes longs; the two ints must stay in offset,
		 * then length, order.
		 */
		public void onWord(int offset, int length) throws RemoteException {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken(DESCRIPTOR);
				data.writeInt(offset);
				data.writeInt(length);
				remote.transact(6, data, reply, 0);
				reply.readException();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}

		public void onAbort(long id) throws RemoteException {
			call(7, id);
		}
	}
}
