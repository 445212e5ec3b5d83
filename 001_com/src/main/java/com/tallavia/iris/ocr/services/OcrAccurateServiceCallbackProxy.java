/*
 * Pushes a page's segmentation results to a listener in another process. Results arrive as a
 * sequence: ocrNewPage with the DPI, then for each zone an ocrZone followed by its ocrLine calls,
 * with flags marking the last zone and the last line. ocrImageFileRenamed reports a new image
 * name. Each call marshals its arguments in a fixed order, transacts under codes 1 to 4 and
 * rethrows any remote exception.
 */
package com.tallavia.iris.ocr.services;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;

import java.util.List;

final class OcrAccurateServiceCallbackProxy implements IOcrAccurateServiceCallback {
    private IBinder mRemote;
    OcrAccurateServiceCallbackProxy(IBinder remote) {
        mRemote = remote;
    }
    public final IBinder asBinder() {
        return mRemote;
    }
    public final String getInterfaceDescriptor() {
        return "com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback";
    }
    public final void ocrNewPage(int dpi) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback");
            _data.writeInt(dpi);
            mRemote.transact(1, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    public final void ocrZone(long znId, List<ParcelableRectangle> rectangles, boolean isLastZone, boolean isImageZone, boolean isGarbage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback");
            _data.writeLong(znId);
            // writeTypedList writes the element count and then each element, or -1 for a null
            // list, so the reader must use the matching typed-list read.
            _data.writeTypedList(rectangles);
            // Booleans go over the wire as ints, 1 for true and 0 for false, in the order last,
            // image, garbage. The reader must consume them in this same order.
            _data.writeInt(isLastZone ? 1 : 0);
            _data.writeInt(isImageZone ? 1 : 0);
            _data.writeInt(isGarbage ? 1 : 0);
            mRemote.transact(2, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    public final void ocrLine(ParcelableLine line, boolean isLastLine, boolean isTableZone, boolean isGarbage) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback");
            // A leading 1 or 0 flags whether a line object follows. A null line therefore costs a
            // single int, and the reader knows whether to unparcel one.
            if(line != null) {
                _data.writeInt(1);
                line.writeToParcel(_data, 0);
            }
            else _data.writeInt(0);
            _data.writeInt(isLastLine ? 1 : 0);
            _data.writeInt(isTableZone ? 1 : 0);
            _data.writeInt(isGarbage ? 1 : 0);
            mRemote.transact(3, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
    public final void ocrImageFileRenamed(String new_filename) throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        try {
            _data.writeInterfaceToken("com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback");
            _data.writeString(new_filename);
            mRemote.transact(4, _data, _reply, 0);
            _reply.readException();
        } finally {
            _reply.recycle();
            _data.recycle();
        }
    }
}
