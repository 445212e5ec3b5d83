/*
 * Lets a caller holding the service's binder set recognition languages, request recognition of an
 * image, register foreground and background listeners and pause background OCR. Each method writes
 * the interface token and its arguments into a Parcel and sends a synchronous transaction with its
 * own code, 1 to 9. It then rethrows any exception the service reported. The only state is the
 * remote binder; parcels are obtained per call.
 */
package com.tallavia.iris.ocr.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class OcrAccurateServiceProxy implements IOcrAccurateService {
    /**
     * The binder of the service in the other process. Every transaction goes through it, and
     * asBinder returns it unchanged.
     */
    private IBinder mRemote;

    OcrAccurateServiceProxy(IBinder remote) {
        mRemote = remote;
    }

    @Override
    public final IBinder asBinder() {
        return mRemote;
    }

    /**
     * Must equal the token each method writes, which the receiving stub checks before dispatching.
     */
    public final String getInterfaceDescriptor() {
        return "com.tallavia.iris.ocr.services.IOcrAccurateService";
    }

    /* LANGUAGE MANAGEMENT */

    @Override
    public final void addOcrLanguage(int trnDict) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            _data.writeInt(trnDict);
            // Language calls use codes 1 to 3, recognition and listener calls 4 to 8, and pause
            // uses 9. A renumbered code would reach a different method on the service.
            mRemote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void clearOcrLanguages() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            // Only the token is sent, but the call still waits for the reply, so a remote failure
            // surfaces here as an exception.
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void setPageLanguage(String language) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            _data.writeString(language);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    /* BACKGROUND AND FOREGROUND OCR */

    @Override
    public final void recognize(String imagePath, boolean flushCurrent) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            _data.writeString(imagePath);
            _data.writeInt(flushCurrent? 1: 0);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void addListener(IOcrAccurateServiceCallback cb_obj) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            // Only the callback's binder crosses the process boundary. A null callback is sent as
            // a null binder, which RemoteServiceStub ignores.
            _data.writeStrongBinder((cb_obj != null ? cb_obj.asBinder() : null));
            mRemote.transact(5, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void removeListener(IOcrAccurateServiceCallback cb_obj) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            _data.writeStrongBinder((cb_obj != null ? cb_obj.asBinder() : null));
            // Removal sends the same binder as registration, which is how the service's
            // RemoteCallbackList finds the entry to drop.
            mRemote.transact(6, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }

    @Override
    public final void addBackgroundListener(IOcrAccurateBackgroundCallback cb_obj) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            // Background listeners use their own codes, 7 and 8, and a separate list on the
            // service. Registering for page results does not subscribe to background updates.
            _data.writeStrongBinder((cb_obj != null ? cb_obj.asBinder() : null));
            mRemote.transact(7, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void removeBackgroundListener(IOcrAccurateBackgroundCallback cb_obj) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            _data.writeStrongBinder((cb_obj != null ? cb_obj.asBinder() : null));
            mRemote.transact(8, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    @Override
    public final void pauseBackgroundOCR(boolean value) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateService");
            // true pauses background OCR and false resumes it. OcrRemoteServiceConnection pauses
            // on connect and resumes before unbinding when built with pauseBackground.
            _data.writeInt(value? 1: 0);
            mRemote.transact(9, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
