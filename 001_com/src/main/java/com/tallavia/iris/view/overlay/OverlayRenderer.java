package com.tallavia.iris.view.overlay;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import com.tallavia.iris.imageprocessing.BitmapHolder;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Word;

import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

/**
 * Draws over the page image of ImagePanZoomView: the recognized text as plain text in its lines'
 * places (the "diamond edge" mode, when enabled) and the highlight of the word being read.
 * Coordinates are the bitmap's; the source and target rects map them to the screen.
 */
public class OverlayRenderer {

    /** True while the text is drawn in place of the image. */
    public boolean enabled = false;
    /** Text size in bitmap pixels of each line drawn, by line index; cleared when the image changes. */
    public final Map<Integer, Float> cache = new HashMap<>();

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint highlightPaint = new Paint();
    private final Paint linePaint = new Paint();
    private int background = Color.BLACK;

    /** Index in the lines to read, -1 for none. */
    public int highlightLine = -1;
    /** Character position of the highlighted word in its line, and the highlight's length. */
    public int highlightPosition;
    public int highlightLength;
    public boolean highlightVisible;

    public OverlayRenderer(final int textColor, final int backgroundColor, final int highlightColor) {
        textPaint.setColor(textColor);
        background = backgroundColor;
        highlightPaint.setColor(highlightColor);
        highlightPaint.setStyle(Paint.Style.STROKE);
        highlightPaint.setStrokeWidth(6);
        linePaint.setColor(highlightColor);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2);
    }

    public final void reset() {
        cache.clear();
        setHighlight(-1, 0, 0, false);
    }

    public final void release() {
        reset();
    }

    /**
     * The processed image changed: the text sizes are measured again.
     */
    public final void draw(final BitmapHolder image) {
        cache.clear();
    }

    public final void setHighlight(final int line, final int position, final int length, final boolean visible) {
        highlightLine = line;
        highlightPosition = position;
        highlightLength = length;
        highlightVisible = visible;
    }

    /**
     * Draws the whole page's text, in bitmap coordinates, on a canvas of the bitmap's size.
     */
    public final void drawTextOverlay(final Canvas canvas, final BitmapHolder image,
            final IPageSegmentation page, final Rect bounds) {
        canvas.drawColor(background);
        drawLines(canvas, page, bounds, bounds);
    }

    /**
     * Draws the text of the part of the page inside source onto target.
     */
    public final void renderText(final Canvas canvas, final IPageSegmentation page, final Rect source,
            final Rect target) {
        canvas.drawColor(background);
        drawLines(canvas, page, source, target);
    }

    /**
     * Frames the highlighted word (and its line) of the part of the page inside source.
     */
    public final void renderCursor(final Canvas canvas, final IPageSegmentation page, final Rect source,
            final Rect target) {
        final Rect word = getHighlightRect(page);
        if (word == null || source.isEmpty()) {
            return;
        }
        final Line line = page.getLinesToRead().get(highlightLine);
        if (line.rectangle != null) {
            canvas.drawRect(map(line.rectangle, source, target), linePaint);
        }
        canvas.drawRect(map(word, source, target), highlightPaint);
    }

    /**
     * @return the bitmap rect of the highlighted word, or null when none is shown
     */
    public final Rect getHighlightRect(final IPageSegmentation page) {
        if (!highlightVisible || highlightLine < 0 || page == null) {
            return null;
        }
        final Vector<Line> lines = page.getLinesToRead();
        if (lines == null || highlightLine >= lines.size()) {
            return null;
        }
        final Word word = lines.get(highlightLine).getWord(highlightPosition);
        return (word == null) ? null : word.rectangle;
    }

    private void drawLines(final Canvas canvas, final IPageSegmentation page, final Rect source,
            final Rect target) {
        if (page == null || source.isEmpty()) {
            return;
        }
        final Vector<Line> lines = page.getLines();
        if (lines == null) {
            return;
        }
        final float scale = (float) target.height() / source.height();
        for (int i = 0; i < lines.size(); i++) {
            final Line line = lines.get(i);
            if (line.rectangle == null || !Rect.intersects(line.rectangle, source)) {
                continue;
            }
            final String text = line.getText();
            Float size = cache.get(i);
            if (size == null) {
                size = fitTextSize(text, line.rectangle);
                cache.put(i, size);
            }
            textPaint.setTextSize(size * scale);
            final RectF place = map(line.rectangle, source, target);
            canvas.drawText(text, place.left, place.bottom - textPaint.descent(), textPaint);
        }
    }

    /** The text size, in bitmap pixels, that fills the line's height and fits its width. */
    private float fitTextSize(final String text, final Rect rect) {
        float size = rect.height();
        textPaint.setTextSize(size);
        final float width = textPaint.measureText(text);
        if (width > rect.width() && width > 0) {
            size = size * rect.width() / width;
        }
        return size;
    }

    private static RectF map(final Rect rect, final Rect source, final Rect target) {
        final float sx = (float) target.width() / source.width();
        final float sy = (float) target.height() / source.height();
        return new RectF(target.left + (rect.left - source.left) * sx, target.top + (rect.top - source.top) * sy,
                target.left + (rect.right - source.left) * sx, target.top + (rect.bottom - source.top) * sy);
    }
}
