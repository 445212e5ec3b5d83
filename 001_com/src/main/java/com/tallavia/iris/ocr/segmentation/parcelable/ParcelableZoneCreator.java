/*
 * Rebuilds a ParcelableZone from a parcel: an int id, four flag bytes, then the rectangle list and
 * the line list, each read through its own CREATOR, which for lines goes on to read their words
 * and those words' points and rectangles.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * The ParcelableZone creator.
 * 
 */
final class ParcelableZoneCreator implements Parcelable.Creator<ParcelableZone> {

	@Override
	public final ParcelableZone createFromParcel(Parcel source) {

		final int id = source.readInt();
		// Flags arrive in the writer's order of last, image, garbage, table; each is true only for
		// a byte of 1.
		final boolean last = source.readByte() == 1 ? true : false;
		final boolean isImageZone = source.readByte() == 1 ? true : false;
		final boolean isGarbage = source.readByte() == 1 ? true : false;
		final boolean isTableZone = source.readByte() == 1 ? true : false;

		final Vector<ParcelableRectangle> rects = new Vector<ParcelableRectangle>();
		source.readTypedList(rects, ParcelableRectangle.CREATOR);

		final Vector<ParcelableLine> lines = new Vector<ParcelableLine>();
		source.readTypedList(lines, ParcelableLine.CREATOR);

		// The constructor takes the flags as image, table, garbage, unlike the stream order, so
		// match them by name when editing.
		return new ParcelableZone(id, isImageZone, isTableZone, isGarbage, rects, lines, last);
	}

	@Override
	public final ParcelableZone[] newArray(int size) {
		return new ParcelableZone[size];
	}
}
