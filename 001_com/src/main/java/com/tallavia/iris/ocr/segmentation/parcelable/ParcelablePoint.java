/*
 * Wraps an android.graphics.Point so it can travel in a Parcel as two ints, x then y, which
 * ParcelablePointCreator reads back in the same order. The point is held by reference: the
 * wrapping constructor and set store the given object, and get returns that same object.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Point;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelablePoint implements Parcelable {

	public static final Parcelable.Creator<ParcelablePoint> CREATOR = new ParcelablePointCreator();

	/**
	 * The wrapped point.
	 */
	private Point point = new Point();

	/**
	 * Constructor.
	 * 
	 * Starts with an empty point.
	 */
	public ParcelablePoint() {
		super();
	}

	/**
	 * Constructor.
	 * 
	 * Wraps the given point.
	 */
	public ParcelablePoint(Point point) {
		super();
		this.point = point;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// With a null point nothing is written, so no bytes for this object follow in the parcel.
		if (point != null) {
			dest.writeInt(point.x);
			dest.writeInt(point.y);
		}
	}

	public Point get() {
		return point;
	}

	public void set(Point origin) {
		this.point = origin;
	}

}
