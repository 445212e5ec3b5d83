/*
 * Defines the Binder callback through which the OCR service reports, by file path, that a
 * background recognition updated a file or that a file was rotated. The nested Stub is the
 * receiving side: a client subclasses it, the constructor registers the object under DESCRIPTOR,
 * and onTransact unpacks each incoming call and dispatches it to the matching abstract method.
 * asInterface is the calling side's entry point and turns a raw IBinder into an object on which
 * these methods can be invoked.
 */
package com.tallavia.iris.ocr.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOcrAccurateBackgroundCallback extends IInterface {

    public void onOcrAccurateBackgroundUpdate(String filePath) throws RemoteException;

    public void onOcrAccurateBackgroundRotated(String filePath) throws RemoteException;

    /**
     * Stub implementation and local interface descriptor for IOcrAccurateBackgroundCallback.
     */
    abstract class Stub extends Binder implements IOcrAccurateBackgroundCallback {

        /**
         * Both ends must use this exact string, because enforceInterface rejects any parcel whose
         * header names a different interface.
         */
        private static final String DESCRIPTOR = "com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback";

        public Stub() {
            // Registering here lets queryLocalInterface on this binder return this object, so a
            // caller in the same process calls it directly without marshalling.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback interface.
         */
        public static IOcrAccurateBackgroundCallback asInterface(IBinder obj) {
            IOcrAccurateBackgroundCallback _callback;
            if ((obj == null)) {
                _callback = null;
            } else {
                // In the same process the binder hands back the Stub itself; across processes this
                // returns null and a proxy wraps the IBinder instead.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (((iin != null) && (iin instanceof IOcrAccurateBackgroundCallback))) {
                    _callback = (IOcrAccurateBackgroundCallback) iin;
                } else {
                    _callback = new BackgroundCallbackProxy(obj);
                }
            }
            return _callback;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                // Each call carries one string, read in the order the sender wrote it; a null path
                // sent by the caller arrives here as null.
                case TRANSACTION_onOcrAccurateBackgroundUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onOcrAccurateBackgroundUpdate(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onOcrAccurateBackgroundRotated: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.onOcrAccurateBackgroundRotated(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder handles the system codes and returns false for any other unknown code.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Codes are offsets from FIRST_CALL_TRANSACTION, so both ends must share this numbering
         * and reordering the methods breaks existing peers.
         */
        static final int TRANSACTION_onOcrAccurateBackgroundUpdate = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onOcrAccurateBackgroundRotated = (IBinder.FIRST_CALL_TRANSACTION + 1);
    }
}
