package com.tallavia.iris.ocr.segmentation.parcelable;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * A line recognized by the OCR.
 * 
 */
public class ParcelableLine implements Parcelable
{

	public static final Parcelable.Creator<ParcelableLine> CREATOR = new ParcelableLineCreator();

	/**
	 * The line rectangle bounding box.
	 */
	private ParcelableRectangle rect = new ParcelableRectangle();

	/**
	 * The text content of the line.
	 */
	private final String text;

	/**
	 * The list of all the words of the line.
	 * 
	 * \sa ParcelableWord
	 */
	private Vector<ParcelableWord> words = new Vector<ParcelableWord>();

	/**
	 * 1 if the line is the last of a paragraph, 0 otherwise.
	 */
	private int endPara = 0;

	/**
	 * Constructor.
	 * 
	 * Fills the respective fields.
	 */
	public ParcelableLine(String text, Rect rect, Vector<ParcelableWord> words, int endPara) {
		super();

		this.text = text;
		
		// The box is set on the rectangle created with the field, so this constructor never leaves
		// rect null.
		this.rect.set(rect);
		// The vector is kept by reference, not copied; getWords hands out the same instance.
		this.words = words;
		this.endPara = endPara;
	}

	/**
	 * Constructor.
	 * 
	 * Fills the respective fields.
	 */
	public ParcelableLine(String text, ParcelableRectangle rect, Vector<ParcelableWord> words, int endPara) {
		super();

		this.text = text;

		// Unlike the Rect constructor, this one keeps the given rectangle object itself, which may
		// be null.
		this.rect = rect;
		this.words = words;
		this.endPara = endPara;
	}
	

	/**
	 * Accessor to #rect.
	 */
	public Rect getRectangle() {
		return rect.get();
	}

	/**
	 * Accessor to #text.
	 */
	public String getText() {
		return this.text;
	}

	/**
	 * Accessor to #words.
	 */
	public Vector<ParcelableWord> getWords() {
		return words;
	}

	/**
	 * Accessor to #endPara.
	 */
	public boolean endParagraph() {
		// Only exactly 1 marks the end of a paragraph; any other value reads as false.
		return endPara == 1;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// The write order text, rect, words, endPara must match
		// ParcelableLineCreator.createFromParcel.
		dest.writeString(text);
		dest.writeParcelable(rect, flags);
		dest.writeTypedList(words);
		dest.writeInt(endPara);

	}
}
