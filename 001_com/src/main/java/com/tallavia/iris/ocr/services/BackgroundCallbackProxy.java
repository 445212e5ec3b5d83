/*
 * Sends background OCR callbacks across processes through a Binder. Each method writes the
 * interface token and an image path into a Parcel, then sends it to the remote binder under a
 * fixed transaction code. Any exception the receiving side wrote into the reply is rethrown here.
 * Both parcels are recycled in finally blocks.
 */
package com.tallavia.iris.ocr.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class BackgroundCallbackProxy implements IOcrAccurateBackgroundCallback {
    private IBinder mRemote;
    BackgroundCallbackProxy(IBinder remote) {
        mRemote = remote;
    }
    public final IBinder asBinder() {
        return mRemote;
    }
    public final String getInterfaceDescriptor() {
        return "com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback";
    }
    public final void onOcrAccurateBackgroundUpdate(String imagePath) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback");
            _data.writeString(imagePath);
            // Code 1 selects the update callback and code 2 below selects rotation. The receiving
            // side tells the two methods apart only by this number.
            mRemote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    public final void onOcrAccurateBackgroundRotated(String imagePath) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback");
            _data.writeString(imagePath);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
