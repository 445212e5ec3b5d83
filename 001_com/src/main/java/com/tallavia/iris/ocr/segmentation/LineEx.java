/*
 * Wraps a line whose words are already known, storing its point size and orientation and keeping a
 * lettrine built from the first word. The superclass constructor runs with no extra quote
 * characters, so only the default punctuation sets apply.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;

import java.util.Vector;

public class LineEx extends Line {
	private int pointSize = 0;
	private boolean vertical = false;
	private Lettrine lettrine;

	public LineEx(int zone, String text, Rect rectangle, boolean endParagraph, int pointSize, Vector<Word> wordList,
			boolean vertical) {
		super(zone, text, rectangle, endParagraph, "", "");
		this.pointSize = pointSize;
		this.vertical = vertical;

		setWords(wordList);

		if (!wordList.isEmpty()) {
			Word w = wordList.firstElement();

			// A lettrine exists only when the first word has a positive lettrine point size, which
			// the lettrine detection in calculateWords sets.
			if (w.lettrinePointSize > 0) {
				this.lettrine = new Lettrine(w.text, w.lettrinePointSize, w.lettrineRect);
			}
		}
	}

	@Override
	public boolean vertical() {
		return vertical;
	}

	public boolean hasLettrine() {
		return (this. lettrine != null);
	}

	public int getPointSize() {
		return pointSize;
	}

	public Lettrine getLettrine() {
		return lettrine;
	}
}
