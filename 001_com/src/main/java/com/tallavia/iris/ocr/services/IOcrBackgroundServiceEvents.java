package com.tallavia.iris.ocr.services;

/**
 * In-process listener for background OCR events. The local and remote background clients both
 * deliver to it.
 */
public interface IOcrBackgroundServiceEvents {

    /**
     * Called when an OCR image was rotated.
     *
     * @param filename The rotated image file name.
     */
    public void onOcrBackgroundImageRotated(String filename);

    /**
     * Called when an OCR recognition is done.
     *
     * @param filename The recognized file name.
     */
    public void onOcrBackgroundUpdate(String filename);

}
