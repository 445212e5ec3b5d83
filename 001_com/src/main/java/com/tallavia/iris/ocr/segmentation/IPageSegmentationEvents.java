/*
 * Notifies a whole segmentation change, or new lines for one zone.
 */
package com.tallavia.iris.ocr.segmentation;

import java.util.Vector;

public interface IPageSegmentationEvents{

	void onPageSegmentationChanged(IPageSegmentation segmentation);

	void onPageSegmentationUpdate(int zoneNumber, Vector<Line> lines);
}
