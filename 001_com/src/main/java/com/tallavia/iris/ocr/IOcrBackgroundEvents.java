package com.tallavia.iris.ocr;

/**
 * Events of the background recognition of images saved without results.
 */
public interface IOcrBackgroundEvents {
    void recognitionBackgroundDone(String imagePath);

    void recognitionBackgroundRotated(String imagePath);
}
