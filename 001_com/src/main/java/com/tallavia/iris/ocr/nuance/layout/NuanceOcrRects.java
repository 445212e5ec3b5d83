/*
 * Collects rectangles in insertion order. getRectangles returns the held vector itself, so callers
 * see later additions.
 */
package com.tallavia.iris.ocr.nuance.layout;

import android.graphics.Rect;

import java.util.Vector;

public class NuanceOcrRects
{
    private Vector<Rect> rects;

    // Constructor.
    public NuanceOcrRects()
    {
        rects = new Vector<Rect>();
    }

    // Add a new rectangle.
    public void addRect(int x1, int y1, int x2, int y2)
    {
        rects.add(new Rect(x1, y1, x2, y2));
    }

    // Getters.
    public Vector<Rect> getRectangles() { return rects; }
}
