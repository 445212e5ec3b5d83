package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Point;
import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.tallavia.iris.ocr.segmentation.Word;

/**
 * A word recognized by the OCR.
 *
 */
public class ParcelableWord implements Parcelable {

	public static final Parcelable.Creator<ParcelableWord> CREATOR = new ParcelableWordCreator();

	/**
	 * Indicates whether the word is garbage or not.
	 */
	private final boolean isGarbage;

	/**
	 * The position (index) in the text where the word starts.
	 */
	private final int startPos;

	/**
	 * The position (index) in the text where the word ends.
	 */
	private final int endPos;

	/**
	 * The start of the word's highlight.
	 */
	private final int startHighlight;

	/**
	 * The end of the word's highlight.
	 */
	private final int endHighlight;

	/**
	 * The text content of the word.
	 *
	 * \sa getText()
	 */
	private final String text;

	/**
	 * The point size.
	 */
	private final int pointSize;

	/**
	 * The lettrine point size, 0 if the word has no lettrine.
	 */
	private final int lettrinePointSize;

	/**
	 * The coordinates of the origin point of the word.
	 */
	private final ParcelablePoint origin;

	/**
	 * The word rectangle bounding box.
	 */
	private final ParcelableRectangle rect;


	/**
	 * The lettrine rectangle, null when #lettrinePointSize is 0.
	 */
	private final ParcelableRectangle lettrineRect;


	/**
	 * Copies the fields of a Word. The lettrine rectangle is taken only when lettrinePointSize is
	 * nonzero; otherwise word.lettrineRect is ignored and the field stays null.
	 */
	public ParcelableWord(Word word) {
		super();

		this.isGarbage = word.isGarbage;
		this.startPos = word.startPos;
		this.endPos = word.endPos;
		this.startHighlight = word.startHighlight;
		this.endHighlight = word.endHighlight;
		this.text = word.text;
		this.pointSize = word.pointSize;
		this.origin = new ParcelablePoint();
		this.origin.set(word.origin);
		this.rect = new ParcelableRectangle();
		this.rect.set(word.rectangle);
		this.lettrinePointSize = word.lettrinePointSize;

		// A zero lettrinePointSize means no lettrine, matching the null lettrineRect that
		// writeToParcel and the creator rely on.
		if(lettrinePointSize == 0){
			lettrineRect = null;
		}else{
			lettrineRect = new ParcelableRectangle();
			lettrineRect.set(word.lettrineRect);
		}
	}

	/**
	 * Constructor.
	 *
	 * Fills the respective fields.
	 */
	public ParcelableWord(boolean garbage, int startPos, int endPos,
			int start_highlight, int end_highlight, String text, int point_size, ParcelablePoint origin,
			ParcelableRectangle rect, int lettringe_point_size, ParcelableRectangle lettrineRect) {
		// Stores the given objects as they are, with no lettrine consistency check; the creator
		// passes a null lettrineRect when the size is 0.
		super();

		this.isGarbage = garbage;
		this.startPos = startPos;
		this.endPos = endPos;
		this.startHighlight = start_highlight;
		this.endHighlight = end_highlight;
		this.text = text;
		this.pointSize = point_size;
		this.lettrinePointSize = lettringe_point_size;
		this.origin = origin;
		this.rect = rect;
		this.lettrineRect = lettrineRect;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The garbage flag is written as byte 1 or 0; the creator treats only 1 as true.
		dest.writeByte((byte) (isGarbage ? 1 : 0));
		// The field order must match ParcelableWordCreator.createFromParcel exactly, since any
		// reordering shifts every later read.
		dest.writeInt(startPos);
		dest.writeInt(endPos);
		dest.writeInt(startHighlight);
		dest.writeInt(endHighlight);
		dest.writeString(text);
		dest.writeInt(pointSize);

		dest.writeParcelable(origin, flags);
		dest.writeParcelable(rect, flags);

		// The size comes before the optional rectangle so the reader can tell whether a rectangle
		// follows. Size 0 writes only the int; size 24 writes the int and then the rectangle.
		dest.writeInt(lettrinePointSize);
		if(lettrinePointSize != 0){
			dest.writeParcelable(lettrineRect, flags);
		}
	}


	/**
	 * Accessor to #isGarbage.
	 */
	public boolean isGarbage() {
		return isGarbage;
	}

	/**
	 * Accessor to #startPos.
	 */
	public int getStartPos() {
		return startPos;
	}

	/**
	 * Accessor to #endPos.
	 */
	public int getEndPos() {
		return endPos;
	}

	/**
	 * Accessor to #startHighlight.
	 */
	public int getStartHighlight() {
		return startHighlight;
	}

	/**
	 * Accessor to #endHighlight.
	 */
	public int getEndHighlight() {
		return endHighlight;
	}

	/**
	 * Accessor to #text.
	 */
	public String getText() {
		return text;
	}

	/**
	 * Accessor to #pointSize.
	 */
	public int getPointSize() {
		return pointSize;
	}

	/**
	 * Accessor to #origin.
	 */
	public Point getOrigin() {
		return this.origin.get();
	}

	/**
	 * Accessor to #rect.
	 */
	public Rect getRectangle() {
		return this.rect.get();
	}

	/**
	 * Accessor to #lettrinePointSize.
	 */
	public int getLettrinePointSize() {
		return this.lettrinePointSize;
	}

	/**
	 * Accessor to #lettrineRect.
	 */
	public Rect getLettrineRectangle() {
		// Null when the word has no lettrine.
		return this.lettrineRect == null ? null : this.lettrineRect.get();
	}
}
