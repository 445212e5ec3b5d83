/*
 * Rebuilds a ParcelableLine from a parcel by reading its fields in the order
 * ParcelableLine.writeToParcel writes them: text, bounding rectangle, typed word list, then the
 * end-of-paragraph int.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * The ParcelableLine creator.
 * 
 */
final class ParcelableLineCreator implements Parcelable.Creator<ParcelableLine> {

	@Override
	public final ParcelableLine createFromParcel(Parcel source) {

		final String text = source.readString();
		// readParcelable must resolve the class name stored by writeParcelable, so it is given the
		// class loader that loaded ParcelableRectangle.
		final ParcelableRectangle rect = source.readParcelable(ParcelableRectangle.class
				.getClassLoader());

		final Vector<ParcelableWord> words = new Vector<ParcelableWord>();
		source.readTypedList(words, ParcelableWord.CREATOR);

		// The raw int is kept as is; the line reports an end of paragraph only when this value is
		// exactly 1.
		final int endPara = source.readInt();

		return new ParcelableLine(text, rect, words, endPara);
	}

	@Override
	public final ParcelableLine[] newArray(int size) {
		return new ParcelableLine[size];
	}
}
