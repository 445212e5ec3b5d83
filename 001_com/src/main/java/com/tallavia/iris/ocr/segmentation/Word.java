/*
 * Holds one recognised word with its inclusive character range in the line text, the inclusive
 * highlighted range, its text, point size, origin and bounding rectangle, plus an optional
 * lettrine point size and rectangle. Words are built from raw values, copied from another Word, or
 * rebuilt from a ParcelableWord.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Point;
import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableWord;

public class Word {

    public int startPos;
    public int endPos;
	public int startHighlight;
	public int endHighlight;
	public String text;
    public int pointSize;
    public Point origin;
    public Rect rectangle;
	public boolean isGarbage = false;
	public boolean specialWord = false;

    public int lettrinePointSize;
    public Rect lettrineRect;

    
	/**
	 * lettrineRect stays null and lettrinePointSize 0, so hasLettrine is false for words built
	 * here.
	 */
	public Word(int p_start, int p_end, int p_start_highlight, int p_end_highlight, String text, Point origin,
                Rect rectangle, int pointSize)
	{
        super();
        this.startPos = p_start;
        this.endPos = p_end;
		this.startHighlight = p_start_highlight;
		this.endHighlight = p_end_highlight;
		this.text = text;
        this.pointSize = pointSize;
        this.origin = origin;
        this.rectangle = rectangle;
        this.lettrinePointSize = 0;
	}

    public Word( Word p_word )
    {
        set(p_word);
    }
    
    public Word( ParcelableWord p_word )
    {
        this.isGarbage = p_word.isGarbage();
        this.startPos = p_word.getStartPos();
        this.endPos = p_word.getEndPos();
        this.startHighlight = p_word.getStartHighlight();
        this.endHighlight = p_word.getEndHighlight();
        this.text = p_word.getText();
        this.pointSize = p_word.getPointSize();
        this.rectangle = p_word.getRectangle();
        this.lettrinePointSize = p_word.getLettrinePointSize();
        this.lettrineRect = p_word.getLettrineRectangle();
        this.origin = p_word.getOrigin();
    }

    
	/**
	 * Rectangle and origin are copied into new objects, so changing this word's geometry leaves
	 * the source untouched. lettrineRect is only replaced when the source has one.
	 */
	public void set(Word p_word)
	{
        this.startPos = p_word.startPos;
        this.endPos = p_word.endPos;
        this.startHighlight = p_word.startHighlight;
        this.endHighlight = p_word.endHighlight;
        this.text = p_word.text;
        this.pointSize = p_word.pointSize;
        this.rectangle = new Rect( p_word.rectangle );
        this.origin = new Point(p_word.origin);
        this.lettrinePointSize = p_word.lettrinePointSize;
        if (p_word.lettrineRect != null)
        {
            this.lettrineRect = new Rect(p_word.lettrineRect);
        }
	}
	
	/**
	 * Both ends are inclusive: startPos 3 and endPos 7 give 5.
	 */
	public int getLength()
	{
		return endPos - startPos + 1;
	}
	
	public int getHighlightLength()
	{
		return endHighlight - startHighlight + 1;
	}
	
	/**
	 * A positive lettrinePointSize is the only marker of a lettrine; the rectangle is not checked.
	 */
	public boolean hasLettrine()
	{
	    return lettrinePointSize > 0;
	}
}
