/*
 * Parcelable creator that rebuilds a MultiCaptureAttributes from a Parcel and allocates typed
 * arrays of it.
 */
package com.tallavia.iris.multicapture;

import android.os.Parcel;
import android.os.Parcelable;

final class MultiCaptureAttributesCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final MultiCaptureAttributes multiCaptureAttributes =
                new MultiCaptureAttributes();
        // Fields are read as name, index, path, so the writer has to use that same order and those
        // same types.
        multiCaptureAttributes.name = parcel.readString();
        multiCaptureAttributes.index = parcel.readInt();
        multiCaptureAttributes.path = parcel.readString();
        return multiCaptureAttributes;
    }

    @Override
    public final Object[] newArray(int size) {
        return new MultiCaptureAttributes[size];
    }
}
