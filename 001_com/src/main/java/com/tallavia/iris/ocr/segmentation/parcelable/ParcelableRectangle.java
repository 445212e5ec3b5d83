/*
 * Lets a Rect travel in a Parcel: writeToParcel stores its four edges, and CREATOR builds
 * instances from a parcel, so the two must read and write in the same order.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable wrapper around a Rect, written as four ints: left, top, right, bottom.
 */
public class ParcelableRectangle implements Parcelable {

	public static final Parcelable.Creator<ParcelableRectangle> CREATOR = new ParcelableRectangleCreator();

	private Rect rect = new Rect();

	public ParcelableRectangle() {
		super();
	}

	public ParcelableRectangle(Rect rect) {
		super();
		// Keeps the given Rect itself, not a copy, so later changes to it show through get().
		this.rect = rect;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		if (rect != null) {
			dest.writeInt(rect.left);
			dest.writeInt(rect.top);
			dest.writeInt(rect.right);
			dest.writeInt(rect.bottom);
		}
	}

	public Rect get() {
		return rect;
	}

	public void set(Rect rect) {
		this.rect = rect;
	}
}
