/*
 * Defines the callback through which the OCR service streams results to a client: the index of a
 * new page, the zones found for an image token with flags for picture, graphics and text bulk,
 * single recognized lines with the same flags, and a notice that the image file was renamed. The
 * nested Stub receives these calls: onTransact checks the interface token, decodes the arguments
 * in the order the sender wrote them and dispatches to the abstract methods. Zones arrive as a
 * typed list and lines as a single parcelable, and the two are decoded differently.
 */
package com.tallavia.iris.ocr.services;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;
import java.util.List;

public interface IOcrAccurateServiceCallback extends IInterface {

    public void ocrNewPage(int pageIndex) throws RemoteException;

    public void ocrZone(long imageToken, List<ParcelableRectangle> segments,
                        boolean hasPicture, boolean hasGraphics, boolean hasTextBulk)
            throws RemoteException;

    public void ocrLine(ParcelableLine line, boolean hasPicture,
                        boolean hasGraphics, boolean hasTextBulk)
            throws RemoteException;

    public void ocrImageFileRenamed(String filePath)
            throws RemoteException;

    /**
     * Stub implementation and local interface descriptor for IOcrAccurateServiceCallback.
     */
    abstract class Stub extends Binder implements IOcrAccurateServiceCallback {
        /**
         * Sender and receiver must use this exact token; enforceInterface rejects parcels carrying
         * any other.
         */
        private static final String DESCRIPTOR = "com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback";

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Cast an IBinder object into an com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback interface.
         */
        public static IOcrAccurateServiceCallback asInterface(IBinder obj) {
            IOcrAccurateServiceCallback _callback;
            if ((obj == null)) {
                _callback = null;
            } else {
                // In the same process this returns the Stub itself; otherwise the binder is
                // wrapped in a proxy.
                IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                if (((iin != null) && (iin instanceof IOcrAccurateServiceCallback))) {
                    _callback = (IOcrAccurateServiceCallback) iin;
                } else {
                    _callback = new OcrAccurateServiceCallbackProxy(obj);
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
                // Answers a query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_ocrNewPage: {
                    data.enforceInterface(DESCRIPTOR);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.ocrNewPage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ocrZone: {
                    data.enforceInterface(DESCRIPTOR);
                    long _arg0;
                    // The image token is read first, then the list, then the three flags; this
                    // order must match the sender's writes exactly or every later field is
                    // misread.
                    _arg0 = data.readLong();
                    List<ParcelableRectangle> _arg1;
                    // createTypedArrayList reads a length prefix and then builds each element with
                    // CREATOR; a negative length, written for a null list, yields null.
                    _arg1 = data.createTypedArrayList(ParcelableRectangle.CREATOR);
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    boolean _arg4;
                    _arg4 = (0 != data.readInt());
                    this.ocrZone(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ocrLine: {
                    data.enforceInterface(DESCRIPTOR);
                    ParcelableLine _arg0;
                    // A single parcelable is preceded by an int marker: 0 means null was sent, and
                    // any other value means CREATOR reads the object from the current parcel
                    // position.
                    if ((0 != data.readInt())) {
                        _arg0 = ParcelableLine.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    boolean _arg1;
                    // The three flags follow the line data, so they are read only after the line
                    // has been fully consumed.
                    _arg1 = (0 != data.readInt());
                    boolean _arg2;
                    _arg2 = (0 != data.readInt());
                    boolean _arg3;
                    _arg3 = (0 != data.readInt());
                    this.ocrLine(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_ocrImageFileRenamed: {
                    data.enforceInterface(DESCRIPTOR);
                    String _arg0;
                    // The new path of the renamed image file, or null if the sender wrote null.
                    _arg0 = data.readString();
                    this.ocrImageFileRenamed(_arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            // Unknown codes go to Binder, which handles system codes and returns false for the
            // rest.
            return super.onTransact(code, data, reply, flags);
        }

        /**
         * Four calls numbered 0 to 3 from FIRST_CALL_TRANSACTION; both ends must agree on this
         * numbering.
         */
        static final int TRANSACTION_ocrNewPage = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_ocrZone = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_ocrLine = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_ocrImageFileRenamed = (IBinder.FIRST_CALL_TRANSACTION + 3);
    }
}
