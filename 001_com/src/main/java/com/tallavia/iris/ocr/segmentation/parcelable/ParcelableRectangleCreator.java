/*
 * Restores a ParcelableRectangle from a parcel as four ints read in the order left, top, right,
 * bottom.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableRectangleCreator implements Parcelable.Creator<ParcelableRectangle> {

	@Override
	public final ParcelableRectangle createFromParcel(Parcel source) {

		ParcelableRectangle rect;

		// If the parcel has no bytes left, nothing is read and the result comes from
		// ParcelableRectangle's no-argument constructor.
		if (source.dataAvail() != 0) {

			Rect rc = new Rect();
			rc.left = source.readInt();
			rc.top = source.readInt();
			rc.right = source.readInt();
			rc.bottom = source.readInt();

			rect = new ParcelableRectangle(rc);
			
		} else {
			rect = new ParcelableRectangle();
		}

		return rect;
	}

	@Override
	public final ParcelableRectangle[] newArray(int size) {
		return new ParcelableRectangle[size];
	}
}
