/*
 * Binder interface of the OCR service: clients build its list of recognition languages, set a page
 * language, submit an image for recognition, register result and background listeners, and pause
 * background work. Stub is the service side; for each call onTransact checks the interface token,
 * reads the arguments in the order the caller wrote them, invokes the abstract method and writes
 * an empty no-exception reply. asInterface gives callers either the local object or a proxy around
 * the binder. Listener arguments travel as binders and are rebuilt with the callback interfaces'
 * own asInterface, which lets the service call back into the client's process.
 */
package com.tallavia.iris.ocr.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOcrAccurateService extends IInterface {

    void addOcrLanguage(int language) throws RemoteException;

    void clearOcrLanguages() throws RemoteException;

    void setPageLanguage(String language) throws RemoteException;

    /**
     * isRotated crosses the process boundary as an int, like every boolean in this interface.
     */
    void recognize(String imageFileUri, boolean isRotated)
            throws RemoteException;

    void addListener(IOcrAccurateServiceCallback listener)
            throws RemoteException;

    void removeListener(IOcrAccurateServiceCallback listener)
            throws RemoteException;

    void addBackgroundListener(IOcrAccurateBackgroundCallback listener)
            throws RemoteException;

    void removeBackgroundListener(IOcrAccurateBackgroundCallback listener)
            throws RemoteException;

    void pauseBackgroundOCR(boolean pause) throws RemoteException;

    /**
     * Stub implementation and local interface descriptor for IOcrAccurateService.
     */
    abstract class Stub extends Binder implements IOcrAccurateService {

        /**
         * Clients and the service must use this exact token; enforceInterface on each call rejects
         * a parcel carrying any other.
         */
        private static final String DESCRIPTOR = "com.tallavia.iris.ocr.services.IOcrAccurateService";

        public Stub() {
            // Registering lets queryLocalInterface on this binder return the service object itself
            // for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tallavia.iris.ocr.services.IOcrAccurateService interface.
         */
        public static IOcrAccurateService asInterface(IBinder obj) {
            IOcrAccurateService _service;
            if ((obj == null)) {
                _service = null;
            } else {
                // A non-null result means the service lives in the caller's process; otherwise
                // calls go through a proxy that marshals them over the binder.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (((iin != null) && (iin instanceof IOcrAccurateService))) {
                    _service = (IOcrAccurateService) iin;
                } else {
                    _service = new OcrAccurateServiceProxy(obj);
                }
            }
            return _service;
        }

        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Lets a caller ask which interface this binder implements; the answer is the
                // descriptor string.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_addOcrLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    // The language arrives as a plain int id, so both sides must agree on what
                    // each id means.
                    int _arg0 = data.readInt();
                    this.addOcrLanguage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_clearOcrLanguages: {
                    data.enforceInterface(DESCRIPTOR);
                    this.clearOcrLanguages();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setPageLanguage: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    this.setPageLanguage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_recognize: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    _arg0 = data.readString();
                    boolean _arg1;
                    // Any nonzero int reads as true, so 1 and -1 both give true and only 0 gives
                    // false.
                    _arg1 = (0 != data.readInt());
                    this.recognize(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IOcrAccurateServiceCallback _arg0;
                    // The listener arrives as a strong binder reference; asInterface yields null
                    // for a null binder, the callback object itself when the listener lives in
                    // this process, and otherwise a new proxy.
                    _arg0 = IOcrAccurateServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.addListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IOcrAccurateServiceCallback _arg0;
                    // When the listener is remote, this builds a fresh proxy, so removeListener
                    // receives a different wrapper object than addListener did for the same
                    // listener.
                    _arg0 = IOcrAccurateServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addBackgroundListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IOcrAccurateBackgroundCallback _arg0;
                    // Background listeners are rebuilt with their own callback interface, separate
                    // from the result listeners above.
                    _arg0 = IOcrAccurateBackgroundCallback.Stub.asInterface(data.readStrongBinder());
                    this.addBackgroundListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeBackgroundListener: {
                    data.enforceInterface(DESCRIPTOR);
                    IOcrAccurateBackgroundCallback _arg0;
                    _arg0 = IOcrAccurateBackgroundCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeBackgroundListener(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_pauseBackgroundOCR: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _arg0;
                    // The pause flag uses the same int encoding as recognize's isRotated.
                    _arg0 = (0 != data.readInt());
                    this.pauseBackgroundOCR(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Codes outside this interface fall through to Binder, which handles system codes and
            // returns false for the rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Nine calls numbered 0 to 8 from FIRST_CALL_TRANSACTION; callers must use the same
         * numbering, so inserting a method shifts every later code.
         */
        static final int TRANSACTION_addOcrLanguage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_clearOcrLanguages = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_setPageLanguage = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_recognize = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_addListener = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_removeListener = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_addBackgroundListener = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_removeBackgroundListener = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_pauseBackgroundOCR = (IBinder.FIRST_CALL_TRANSACTION + 8);
    }
}
