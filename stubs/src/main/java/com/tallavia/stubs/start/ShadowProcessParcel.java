package com.tallavia.stubs.start;

import android.os.IBinder;
import android.os.Parcel;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowParcel;

/**
 * Stand-in for the binder driver's part of a parcel, in the start: a binder written in a parcel is
 * kept as a handle, so that the parcel's bytes can go to the other process of the start, where the
 * handle reads as a binder whose calls come back to the original object ({@link ServiceProcess}).
 * In one process the handle reads as the same binder.
 */
@Implements(Parcel.class)
public class ShadowProcessParcel extends ShadowParcel {
    @Implementation
    protected static void nativeWriteStrongBinder(long nativePtr, IBinder binder) {
        nativeWriteLong(nativePtr, ServiceProcess.handle(binder));
    }

    @Implementation
    protected static IBinder nativeReadStrongBinder(long nativePtr) {
        return ServiceProcess.binder(nativeReadLong(nativePtr));
    }
}
