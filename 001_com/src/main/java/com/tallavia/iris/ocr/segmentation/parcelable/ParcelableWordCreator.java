/*
 * Rebuilds a ParcelableWord from a parcel, reading each field in exactly the order
 * ParcelableWord.writeToParcel writes it, so any change on one side must be made on the other. The
 * lettrine rectangle is optional in the stream, and the lettrine point size read just before it
 * tells whether it is there.
 */
package com.tallavia.iris.ocr.segmentation.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The ParcelableWord creator.
 * 
 */
final class ParcelableWordCreator implements Parcelable.Creator<ParcelableWord> {

	@Override
	public final ParcelableWord createFromParcel(Parcel source) {

		final boolean garbage;
		final int start_pos;
		final int end_pos;
		final int start_highlight;
		final int end_highlight;
		final String text;
		final int point_size;
		final ParcelablePoint origin;
		final ParcelableRectangle rect;
		final int lettrinePointSize;
		final ParcelableRectangle lettrineRect;

		// Only a byte of exactly 1 gives true; the writer emits 1 or 0.
		garbage = source.readByte() == 1 ? true : false;
		start_pos = source.readInt();
		end_pos = source.readInt();
		start_highlight = source.readInt();
		end_highlight = source.readInt();
		text = source.readString();
		point_size = source.readInt();

		// Origin and rectangle are nested parcelables written with their class names, so each read
		// needs a class loader that can resolve its type.
		origin = source.readParcelable(ParcelablePoint.class.getClassLoader());
		rect = source.readParcelable(ParcelableRectangle.class.getClassLoader());

		lettrinePointSize = source.readInt();
		// A size of 0 means the writer skipped the rectangle, so reading one here would consume
		// the next object's bytes; the word instead gets a null lettrine rectangle.
		if(lettrinePointSize != 0){
			lettrineRect = source.readParcelable(ParcelableRectangle.class.getClassLoader());
		}else{
			lettrineRect = null;
		}

		return new ParcelableWord(garbage, start_pos, end_pos, start_highlight, end_highlight, text,
				point_size, origin, rect, lettrinePointSize, lettrineRect);
	}

	@Override
	public final ParcelableWord[] newArray(int size) {
		return new ParcelableWord[size];
	}
}
