package com.tallavia.iris.garbage;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.ImageInfo;
import com.tallavia.iris.ocr.segmentation.Zone;

import java.util.Vector;

/**
 * Tells text zones from garbage (specks, picture edges read as text). A zone with no letter or
 * digit never passes; the filters in the list then run in order and the first failure decides.
 */
public class GarbageFilter {

    public final Vector<ZoneFilter> filters = new Vector<ZoneFilter>();
    public Vector<Rect> imageRects = new Vector<Rect>();
    private ImageInfo imageInfo = new ImageInfo();
    private final String language;

    private GarbageFilter(String language) {
        this.language = language;
    }

    /**
     * A filter for pages in the given OCR language; letters and digits of every script count.
     */
    public static GarbageFilter forLanguage(String language) {
        return new GarbageFilter(language);
    }

    public String getLanguage() {
        return language;
    }

    public void setImageInfo(ImageInfo info) {
        imageInfo = info;
    }

    public void setImageRects(Vector<Rect> rects) {
        imageRects = rects;
    }

    public FilterResult check(Zone zone) {
        if (countLettersOrDigits(zone.getText()) == 0)
            return FilterResult.NO_TEXT;
        for (ZoneFilter filter : filters) {
            FilterResult result = filter.check(zone, imageInfo);
            if (result != FilterResult.PASS)
                return result;
        }
        return FilterResult.PASS;
    }

    public static int countLettersOrDigits(String text) {
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            if (Character.isLetterOrDigit(text.charAt(i)))
                count++;
        }
        return count;
    }
}
