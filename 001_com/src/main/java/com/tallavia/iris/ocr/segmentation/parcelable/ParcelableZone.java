package com.tallavia.iris.ocr.segmentation.parcelable;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Vector;

/**
 * A zone recognized by the OCR.
 * 
 */
public class ParcelableZone implements Parcelable
{

	public static final Parcelable.Creator<ParcelableZone> CREATOR = new ParcelableZoneCreator();

	private final int id;

	/**
	 * Flag indicating whether the zone is garbage or not.
	 */
	private final boolean isGarbage;

	/**
	 * Flag indicating whether the zone is an image or not.
	 */
	private final boolean isImageZone;

	/**
	 * Flag indicating whether the zone is a table or not.
	 *
	 */
	private final boolean isTableZone;

	/**
	 * Flag to indicate that the zone is the last one of the page.
	 */
	private final boolean last;

	/**
	 * The vector of rectangles composing the zone.
	 */
	private final Vector<ParcelableRectangle> rects = new Vector<ParcelableRectangle>();

	/**
	 * The vector of lines of the zone.
	 * 
	 * \sa ParcelableLine
	 */
	private final Vector<ParcelableLine> lines = new Vector<ParcelableLine>();

	/**
	 * Constructor.
	 * 
	 * Fills the respective fields.
	 */
	public ParcelableZone(int id, boolean isImageZone, boolean isTableZone ,boolean isGarbage,
			Vector<ParcelableRectangle> rectList, Vector<ParcelableLine> lineList, boolean last) {
		// Copies the elements of both vectors into the zone's own vectors, so later changes to the
		// passed vectors do not show here; a null vector throws NullPointerException.
		super();

		this.id = id;
		this.last = last;
		this.isImageZone = isImageZone;
		this.isTableZone = isTableZone;
		this.isGarbage = isGarbage;
		this.rects.addAll(rectList);
		this.lines.addAll(lineList);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeInt(this.id);
		// The flags are written as last, image, garbage, table, which is not the constructor's
		// parameter order; ParcelableZoneCreator reads them in this written order.
		dest.writeByte((byte) (this.last ? 1 : 0));
		dest.writeByte((byte) (this.isImageZone ? 1 : 0));
		dest.writeByte((byte) (this.isGarbage ? 1 : 0));
		dest.writeByte((byte) (this.isTableZone ? 1 : 0));

		// Rectangles go before lines, the order the creator reads them.
		dest.writeTypedList(this.rects);
		dest.writeTypedList(this.lines);

	}

	/**
	 * Accessor to #rects.
	 */
	public Vector<ParcelableRectangle> getParcelableRectangles() {
		// Returns the internal vector, so changes made by the caller alter the zone.
		return this.rects;
	}

	/**
	 * Accessor to #isImageZone.
	 */
	public boolean isImageZone() {
		return this.isImageZone;
	}

	public boolean isTableZone() {
		return this.isTableZone;
	}

	/**
	 * Accessor to #isGarbage.
	 */
	public boolean isGarbage() {
		return this.isGarbage;
	}

	/**
	 * Accessor to #id.
	 */
	public int getId(){
		return this.id;
	}

	/**
	 * Accessor to #last.
	 */
	public boolean lastOfPage(){
		return this.last;
	}

	/**
	 * Accessor to #lines.
	 */
	public Vector<ParcelableLine> getLines() {
		return this.lines;
	}
}
