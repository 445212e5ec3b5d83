package com.tallavia.iris.garbage.filters;

import com.tallavia.iris.garbage.FilterResult;
import com.tallavia.iris.garbage.GarbageFilter;
import com.tallavia.iris.garbage.ZoneFilter;
import com.tallavia.iris.ocr.segmentation.ImageInfo;
import com.tallavia.iris.ocr.segmentation.Zone;

/**
 * Rejects a zone in which fewer than half of the visible characters are letters or digits.
 */
public class NoiseFilter implements ZoneFilter {

    @Override
    public FilterResult check(Zone zone, ImageInfo imageInfo) {
        String text = zone.getText().replaceAll("\\s", "");
        int good = GarbageFilter.countLettersOrDigits(text);
        return good * 2 < text.length() ? FilterResult.NOISE : FilterResult.PASS;
    }
}
