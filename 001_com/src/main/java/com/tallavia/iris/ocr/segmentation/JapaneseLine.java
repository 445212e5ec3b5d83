/*
 * Represents one OCR line of Japanese text, treating it as vertical when its box is more than four
 * times taller than wide. calculateWords splits the text with a Japanese word BreakIterator and
 * builds one Word per non-space segment. Those Words are placed either from per-character
 * rectangles or from character offsets. For vertical lines, the hit-testing and distance overrides
 * measure positions within the line along y and across lines along x, swapping the horizontal
 * behaviour inherited from Line.
 */
package com.tallavia.iris.ocr.segmentation;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.tallavia.prodigi.common.text.TextPatterns;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;

public class JapaneseLine extends Line {
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> ttsIndexes = new SparseArray<Integer>();
	private boolean vertical = false;

	public JapaneseLine(final int contrast,final String identifier,final Rect rect, final boolean rotated, final String lang, final String country) {
		super(contrast, identifier, rect, rotated, lang, country);
		// Example: a 20×100 box gives 100 > 80, so it is vertical; a 30×100 box gives 100 > 120,
		// which is false, so it is horizontal.
		vertical = rect.height() > 4 * rect.width();
	}
	private String getCharString(char[] data) {
		String s = "";
		for (char c : data) {
			s += "'\\u" + Integer.toHexString(c | 0x10000).substring(1) + "' + ";
		}
		return s;
	}
	@Override
	public boolean vertical() {
		return vertical;
	}
	/**
	 * Drops the trailing whitespace captured by group 1 and trims characterAttributes to the new
	 * text length, so lookups by character index stay aligned with text.
	 */
	private void removeEOLSpaces() {
		Matcher m = TextPatterns.TRAILING_SPACES.matcher(text);
		if (m.find()) {
			final int length = m.group(1).length();
			if (length > 0) {
				text = text.substring(0, text.length() - length);
				while (characterAttributes.size() > text.length()) {
					characterAttributes.remove(text.length());
				}
			}
		}
	}

	@Override
	protected void calculateWords(int lines, boolean newchars, boolean px, Line previous) {
		// Words are built only once; a non-empty list means the line has already been split.
		if (words.isEmpty()) {
			// Remove trailing spaces before splitting the text into words
			removeEOLSpaces();

			String b = "";
			List<String> words2 = new ArrayList<String>();
			BreakIterator wordIterator = BreakIterator.getWordInstance(Locale.JAPAN);
			int start = wordIterator.first();
			final boolean vertical = this.vertical;
			wordIterator.setText(text);
			// Consecutive boundaries become substrings; for example, boundaries 0, 2 and 5 yield
			// text[0,2) and text[2,5).
			while (start != BreakIterator.DONE)
			{
				int end = wordIterator.next();
				if (end != BreakIterator.DONE)
				{
					words2.add(text.substring(start, end));
				}
				start = end;
			}
			// When the iterator yields no segment, the whole text becomes a single word.
			if (words2.isEmpty()) {
				words2.add(text);
			}
			int index = 0;
			Rect R;
			for (int r = 0; r < words2.size(); r++) {
				b = words2.get(r);
				// A lone space makes no Word but still advances index, so index stays equal to the
				// next segment's offset in text.
				if (b.length() == 0 || b.equals(" ")) {
					index++;
				} 
				else {
					Word p;

					Point epos = null; // text pos
					int points = 10;
					// In pixel mode, bounds come from the rectangles of the word's first and last
					// characters. A vertical word spans the full line width from the first
					// character's top to the last one's bottom. A horizontal word spans the full
					// line height from the first left edge to the last right edge.
					if (px) {
						final int end = index + b.length() - 1;
						points = characterAttributes.get(index).pointSize;
						Rect L = characterAttributes.elementAt(index).rectangle;
						Rect G = characterAttributes.elementAt(end).rectangle;
						epos = new Point();
						epos.x = L.left;
						epos.y = rectangle.top;

						if (vertical) {
							R = new Rect(rectangle.left, L.top, rectangle.right, G.bottom);
						}
						else {
							R = new Rect(L.left, rectangle.top, G.right, rectangle.bottom);
						}

						p = new Word(index, end, 0, b.length() - 1, b, epos, R, points);	
					}
					else
					{
						// Without pixel data, x values are character offsets; for example, index 3
						// with "abc" gives a rectangle from 3 to 5.
						epos = new Point();
						epos.x = index;
						epos.y = rectangle.top;					
						R = new Rect(index, rectangle.top + 0, index + b.length() - 1, rectangle.bottom);
						p = new Word(index, index + b.length() - 1, 0, -1, b, epos, R, points);
					}
					index += b.length();
					words.add(p);

				}

			}


		}


	}	
	@Override
	public Word getWordFromWindow(Rect r) {
		if (vertical) {
			// For vertical lines, the window's top-right corner is used as the search point.
			Point p = new Point(r.right, r.top);
			return wordBinarySearch(p);
		}
		return super.getWordFromWindow(r);
	}

	@Override
	public int compareTo(Point t) {
		if (vertical) {
			// Lines are ordered along x; for example, with left 10 and right 30, x=31 gives -1,
			// x=10 gives 1, and x=20 gives 0.
			if (rectangle.right < t.x) {
				return -1;
			} else if (t.x <= rectangle.left) {
				return 1;
			}
			return 0;
		}
		return super.compareTo(t);
	}
	@Override
	protected int compareWordTo(Word word, Point what) {
		if (vertical) {
			// Words in a vertical line are ordered along y; with top 10 and bottom 30, y=10 gives
			// -1, y=31 gives 1, and y=20 gives 0.
			Rect r2 = word.rectangle;
			if (what.y <= r2.top) {
				return -1;
			} else if (what.y > r2.bottom) {
				return 1;
			}
			return 0;
		}
		return super.compareWordTo(word, what);

	}

	@Override
	protected int distanceToWord(Point pos, Rect r) {

		// Inside a vertical line, words are separated along y, while separate lines are spaced
		// along x.
		if (vertical) {
			return com.tallavia.prodigi.common.geometry.RectDistance.verticalDistance(pos.y, r);
		}
		return com.tallavia.prodigi.common.geometry.RectDistance.horizontalDistance(pos.x, r);
	}
	@Override
	protected int distanceToLine(Point pos, Rect r) {
		if (vertical) {
			return com.tallavia.prodigi.common.geometry.RectDistance.horizontalDistance(pos.x, r);
		}
		return com.tallavia.prodigi.common.geometry.RectDistance.verticalDistance(pos.y, r);
	}

}
