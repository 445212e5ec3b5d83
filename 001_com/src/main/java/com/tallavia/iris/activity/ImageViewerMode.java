package com.tallavia.iris.activity;

/**
 * What ImageViewerActivity is doing (its mode): nothing yet, showing the image, reading it aloud,
 * or leaving reading.
 */
public final class ImageViewerMode {

    public static final int NONE = 0;
    public static final int VIEWING = 1;
    public static final int READING = 2;
    public static final int LEAVING = 3;

    private ImageViewerMode() {
    }
}
