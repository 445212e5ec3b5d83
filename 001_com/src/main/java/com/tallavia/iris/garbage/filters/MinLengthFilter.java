package com.tallavia.iris.garbage.filters;

import android.graphics.Rect;

import com.tallavia.iris.garbage.FilterResult;
import com.tallavia.iris.garbage.GarbageFilter;
import com.tallavia.iris.garbage.ZoneFilter;
import com.tallavia.iris.ocr.segmentation.ImageInfo;
import com.tallavia.iris.ocr.segmentation.Zone;

/**
 * Rejects a small fragment: a zone holding fewer than three letters or digits whose rectangle is
 * shorter than minLength pixels on both sides.
 */
public class MinLengthFilter implements ZoneFilter {

    private static final int MIN_CHARACTERS = 3;
    private final int minLength;

    public MinLengthFilter(int minLength) {
        this.minLength = minLength;
    }

    @Override
    public FilterResult check(Zone zone, ImageInfo imageInfo) {
        Rect r = zone.getTotalRect();
        boolean small = r.width() < minLength && r.height() < minLength;
        return small && GarbageFilter.countLettersOrDigits(zone.getText()) < MIN_CHARACTERS
                ? FilterResult.TOO_SHORT : FilterResult.PASS;
    }
}
