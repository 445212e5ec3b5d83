/*
 * XML form of one OCR word, converted to and from Word. start and end index the line text, with
 * end inclusive. Optional fields are written only when they differ from what getWord rebuilds by
 * default, which keeps the XML small.
 */
package com.tallavia.iris.ocr.serialization;

import android.graphics.Point;

import com.tallavia.iris.ocr.segmentation.Word;

import org.simpleframework.xml.Element;

public class SerializedWord {
	@Element
	public int start;
	@Element
	public int end;
	@Element
	public SerializedRectangle rect;
	@Element (required = false)
	public SerializedPoint origin;
	@Element (required = false)
	public Integer lps;
	@Element (required = false)
	public SerializedRectangle lrect;
	@Element
	public int ps;
	@Element (required = false)
	public Integer startHighlight;
	@Element (required = false)
	public Integer endHighlight;

	public static SerializedWord create (Word w) {
		SerializedWord serWord = new SerializedWord ();
		serWord.start = w.startPos;
		serWord.end = w.endPos;
		serWord.rect = SerializedRectangle.create (w.rectangle);
		serWord.ps = w.pointSize;
		// Example: a word spanning 4 to 8 has default endHighlight 4, so that value is omitted and
		// getWord restores it as end - start.
		if (w.startHighlight != 0)
			serWord.startHighlight = w.startHighlight;
		if (w.endHighlight != w.endPos - w.startPos)
			serWord.endHighlight = w.endHighlight;
		if (w.origin.x != w.rectangle.left || w.origin.y != w.rectangle.top)
			serWord.origin = SerializedPoint.create (w.origin);
		if (w.lettrinePointSize != 0) {
			serWord.lps = w.lettrinePointSize;
			serWord.lrect = SerializedRectangle.create (w.lettrineRect);
		}

		return serWord;
	}

	public Word getWord (String lineText) {
		if (lps == null)
			lps = 0;

		if (startHighlight == null)
			startHighlight = 0;

		if (endHighlight == null)
			endHighlight = end - start;

		// With no stored origin, the top-left of the word rect is used, with or without a
		// lettrine.
		Point point = null;
		if (origin == null)
			point = new Point (rect.l, rect.t);
		else
			point = origin.getPoint ();

		// end is inclusive: for the line "hello world", start 6 and end 10 give substring(6, 11),
		// which is "world"; an end past the text is clamped to its length.
		int endOff = end + 1;
		if (endOff > lineText.length ())
			endOff = lineText.length ();

		Word w = new Word (start, end, startHighlight, endHighlight,
				lineText.substring (start, endOff), point, rect.getRect (), ps);

		// lps of zero means no lettrine; lrect is read only when lps is nonzero, since create
		// stores both together.
		if (lps != 0) {
			w.lettrinePointSize = lps;
			w.lettrineRect = lrect.getRect ();
		}
		return w;
	}
}
