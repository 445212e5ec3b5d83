package com.tallavia.iris.ocr;

import android.graphics.Rect;

import java.util.Vector;

/**
 * Hands out the located zones of a page for recognition, one at a time. Zones that cross the
 * rectangle shown on screen (checkZones) are handed out first, the others in page order.
 */
public class OcrZoning {

    private final Vector<Rect> pageRects = new Vector<Rect>();
    private final Vector<Integer> pending = new Vector<Integer>();
    private Rect visibleRect;

    /**
     * A new page: all its zones are to be recognized again.
     */
    public synchronized void setPageRectangles(Vector<Rect> rects) {
        pageRects.clear();
        pageRects.addAll(rects);
        pending.clear();
        for (int i = 0; i < rects.size(); i++)
            pending.add(i);
    }

    /**
     * Zones that cross this rectangle go before the others.
     */
    public synchronized void checkZones(Rect rect) {
        visibleRect = rect == null ? null : new Rect(rect);
    }

    /**
     * The next zone to recognize, or an info with id INVALID_ZONE_TO_PROCESS when none is left.
     */
    public synchronized OcrZoneInfo getZoneToProcess() {
        if (pending.isEmpty())
            return new OcrZoneInfo();
        int index = 0;
        if (visibleRect != null) {
            for (int i = 0; i < pending.size(); i++) {
                if (Rect.intersects(visibleRect, pageRects.get(pending.get(i)))) {
                    index = i;
                    break;
                }
            }
        }
        int id = pending.remove(index);
        return new OcrZoneInfo(id, pending.isEmpty(), id == pageRects.size() - 1);
    }
}
