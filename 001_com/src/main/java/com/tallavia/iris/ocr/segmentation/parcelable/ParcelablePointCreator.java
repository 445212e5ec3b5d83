/*
 * Restores a ParcelablePoint from a parcel by reading x then y, matching
 * ParcelablePoint.writeToParcel.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

final class ParcelablePointCreator implements Parcelable.Creator<ParcelablePoint> {

	@Override
	public final ParcelablePoint createFromParcel(Parcel source) {

		ParcelablePoint point;

		// When no bytes remain in the parcel, nothing is read and the result wraps a new default
		// Point.
		if (source.dataAvail() != 0) {

			Point pt = new Point();
			pt.x = source.readInt();
			pt.y = source.readInt();
			
			point = new ParcelablePoint(pt);
			
		} else {
			point = new ParcelablePoint();
		}

		return point;
	}

	@Override
	public final ParcelablePoint[] newArray(int size) {
		return new ParcelablePoint[size];
	}
}
