/*
 * Chinese text line: splits its text into words with a Chinese word BreakIterator and builds word
 * boxes from per-character boxes. When a line is far taller than wide, it is vertical, and hit
 * testing and distance checks work on swapped axes: x picks the line, y picks the word.
 */
package com.tallavia.iris.ocr.segmentation;

import android.annotation.SuppressLint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.SparseArray;

import com.tallavia.prodigi.common.geometry.RectDistance;

import java.text.BreakIterator;
import java.util.ArrayList;
import java.util.Locale;

public class ChineseLine extends Line
{
	@SuppressLint("UseSparseArrays")
	private SparseArray<Integer> ttsIndexes = new SparseArray<Integer>();
	private boolean vertical = false;

	public ChineseLine(int lineNumber, String line, Rect rectangle, boolean tableCell, String info, String language)
	{
		super(lineNumber, line, rectangle, tableCell, info, language);
		// A line is vertical only when its height exceeds four times its width. For example, 20
		// wide needs more than 80 tall.
		vertical = rectangle.height() > 4 * rectangle.width();
	}

	@SuppressWarnings("unused")
	private String getCharString(char[] s)
	{
		String result = "";
		for (char c : s)
			result += "'\\u" + Integer.toHexString(c | 0x10000).substring(1) + "' + ";
		return result;
	}

	@Override
	public boolean vertical()
	{
		return vertical;
	}

	@Override
	protected void calculateWords(int pageWidth, boolean accurate, boolean hasCharAttributes, Line nextLine)
	{
		// Words are computed only once; a filled list is kept as is.
		if(words.isEmpty())
		{
			int currentIndex = 0;
			final ArrayList<String> foundWords = new ArrayList<String>();
			final BreakIterator wordIterator = BreakIterator.getWordInstance(Locale.CHINESE);

			int endIndex;
			int wordStart = 0;
			int wordEnd;
			int nbChars = 0;
			Rect rectangle;
			String line;
			
			int size;

			Point boundingBoxReferenceCorner;
			
			wordStart = wordIterator.first();
			
			boolean isVertical = this.vertical;
			
			wordIterator.setText(this.text);
			
			// Collects every segment between consecutive boundaries, spaces and punctuation
			// included.
			while(wordStart != BreakIterator.DONE)
			{
				final int kTempStart = wordStart;

				wordEnd = wordIterator.next();
				if(wordEnd != BreakIterator.DONE) foundWords.add(this.text.substring(kTempStart, wordEnd));
				wordStart = wordEnd;
			}
			// Empty text still produces one word.
			if(foundWords.isEmpty()) foundWords.add(this.text);

			for(int wordCounter = 0; wordCounter < foundWords.size(); wordCounter++)
			{
				line = foundWords.get(wordCounter);
				if(line.length() == 0 || line.equals(" "))
				{
					// Skipping a single space still advances the index, keeping text positions
					// aligned with characterAttributes.
					currentIndex += 1;
					continue;
				}

				// endIndex is inclusive: currentIndex 3 and "中国" give endIndex 4, and the next
				// word starts at 5.
				endIndex = currentIndex + line.length() - 1;
				// default point size when no character attributes are available
				size = 10;
				if(hasCharAttributes)
				{
					final CharAttributes ca = this.characterAttributes.get(currentIndex);
					// retreive point size related to the word rectangle
					size = ca.pointSize;
					
					final Rect startLetterRectangle = this.characterAttributes.elementAt(currentIndex).rectangle;
					final Rect endLetterRectangle = this.characterAttributes.elementAt(endIndex).rectangle;

					nbChars = line.length() - 1;

					// Vertical words span the line's full width from the first character's top to
					// the last's bottom; horizontal words span the line's height from the first
					// character's left to the last's right.
					rectangle = isVertical ? new Rect(this.rectangle.left, startLetterRectangle.top, this.rectangle.right, endLetterRectangle.bottom) : new Rect(startLetterRectangle.left, this.rectangle.top, endLetterRectangle.right, this.rectangle.bottom); 
					
					boundingBoxReferenceCorner = new Point(startLetterRectangle.left, this.rectangle.top);
				}
				else
				{
					// Without character boxes, character indices stand in as x coordinates and
					// nbChars is -1.
					rectangle = new Rect(currentIndex, this.rectangle.top, endIndex, this.rectangle.bottom);
					boundingBoxReferenceCorner = new Point(currentIndex, this.rectangle.top);
					nbChars = -1;
				}

				final Word w = new Word(currentIndex, // build word
					endIndex,
					0,
					nbChars,
					line,
					boundingBoxReferenceCorner,
					rectangle,
					size);
				words.add(w);
				currentIndex = endIndex + 1;
			}		
		}
	}
	
	@Override
	public Word getWordFromWindow(Rect mi)
    {
		// Vertical lines search words by the window's top-right corner.
		return !vertical ? super.getWordFromWindow(mi) : wordBinarySearch(new Point(mi.right, mi.top));
    }

	@Override
	public int compareTo(Point p)
    {
		// Vertical lines order along x: the line's right edge left of p gives -1, and p at or left
		// of its left edge gives 1.
		return !vertical ? super.compareTo(p) : (rectangle.right < p.x ? -1 : (p.x <= rectangle.left ? 1 : 0));
    }

	@Override
	protected int compareWordTo(Word w, Point p)
    {
		if (!vertical)
			return super.compareWordTo(w, p);
		Rect r = w.rectangle;
		// Vertical words order along y: p at or above the top gives -1, and p below the bottom
		// gives 1.
		return p.y <= r.top ? -1 : (r.bottom < p.y ? 1 : 0);
    }
	
	@Override
	protected int distanceToWord(Point p, Rect r) {
		return vertical ? RectDistance.verticalDistance(p.y, r) : RectDistance.horizontalDistance(p.x, r);
	}
	
	@Override
	protected int distanceToLine(Point p, Rect r) {
		return vertical ? RectDistance.horizontalDistance(p.x, r) : RectDistance.verticalDistance(p.y, r);
	}
}
