/*
 * Pairs a character box with a point size; height is bottom minus top, so top 10 and bottom 34
 * give 24.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;

public class CharAttributes
{
    public int pointSize;
    public Rect rectangle;
    /**
     * Constructor
     */
    public CharAttributes(Rect rect, int pointSize)
    {   
        this.rectangle = rect;
        this.pointSize = pointSize;
    }

    public int height()
    {
        return rectangle.bottom - rectangle.top;
    }
}
