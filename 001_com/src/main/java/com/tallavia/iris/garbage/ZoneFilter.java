package com.tallavia.iris.garbage;

import com.tallavia.iris.ocr.segmentation.ImageInfo;
import com.tallavia.iris.ocr.segmentation.Zone;

/**
 * One garbage test on a recognized text zone.
 */
public interface ZoneFilter {
    FilterResult check(Zone zone, ImageInfo imageInfo);
}
