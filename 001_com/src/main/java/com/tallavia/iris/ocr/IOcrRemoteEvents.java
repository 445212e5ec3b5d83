package com.tallavia.iris.ocr;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

/**
 * Events of the accurate OCR engine.
 */
public interface IOcrRemoteEvents {
    void recognitionOcrDone(IPageSegmentation page, String imagePath);

    void recognitionImageFileRenamed(String oldPath, String newPath);
}
