package com.tallavia.iris.ocr;

/**
 * Events of the local (in-process) OCR engine.
 */
public interface IOcrLocalEvents {
    void recognitionPagePlacementModified();

    void recognitionNoZoneFound();

    /** A zone was added to the page; lastZone is true for the last one. */
    void recognitionResultUpdated(boolean lastZone);

    void ocrFinished();

    void recognitionImageSaved();

    void recognitionImageReady();
}
