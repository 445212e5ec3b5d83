package com.tallavia.iris.ocr;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

/**
 * Progress of a test recognition.
 */
public interface IOcrTestEvents {
    void onOcrTestUpdated();

    void onOcrTestDone(IPageSegmentation segmentation);
}
