package com.tallavia.iris.multicapture;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One page of a multi-page capture: its name, its number in the document and its file's path.
 */
public final class MultiCaptureAttributes implements Parcelable {
    public static final Parcelable.Creator CREATOR = new MultiCaptureAttributesCreator();

    public String name;
    public int index;
    public String path;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(name);
        parcel.writeInt(index);
        parcel.writeString(path);
    }
}
