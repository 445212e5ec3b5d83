package com.tallavia.iris.ocr;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Events of an OCR controller, delivered on the main thread.
 */
public interface IOcrControllerEvents {
    /** Zones were added to the page being recognized. */
    void onOcrZoneUpdate(IPageSegmentation page);

    /** The page is complete (all zones recognized, or restored from its saved results). */
    void onOcrPageUpdate(IPageSegmentation page);

    void onOcrPagePlacementModified();

    void onOcrImageFileRenamed(String newPath);

    void onOcrMessage(OcrMessage message, boolean addToHistory);
}
