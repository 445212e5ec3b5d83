package com.tallavia.iris.ocr;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.WordPosition;

/**
 * Process-wide holder of the accurate result restored for the page on screen.
 */
public final class OcrAccResultRestored {

    private static OcrAccResultRestored instance;
    private IPageSegmentation page;

    public static synchronized OcrAccResultRestored getInstance() {
        if (instance == null)
            instance = new OcrAccResultRestored();
        return instance;
    }

    public synchronized void set(IPageSegmentation page) {
        this.page = page;
    }

    public synchronized void clear() {
        page = null;
    }

    /**
     * True when a page with text is held.
     */
    public synchronized boolean valid() {
        return page != null && page.hasText();
    }

    /**
     * The rectangle of the word at the page's reading position, or null with no valid page.
     */
    public synchronized Rect getFirstPositionRect() {
        if (!valid())
            return null;
        WordPosition position = page.getWordPosition(page.getCurrentReadPosition());
        return position == null ? null : new Rect(position.rectangle);
    }
}
