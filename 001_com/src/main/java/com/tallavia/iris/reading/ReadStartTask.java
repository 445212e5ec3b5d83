package com.tallavia.iris.reading;

import android.graphics.Rect;

/**
 * Starts the current reading mode on a word rect (null: the first line in view), now or once
 * the image view is ready.
 */
final class ReadStartTask implements Runnable {
    private final OcrReader reader;
    private final Rect rect;

    ReadStartTask(OcrReader reader, Rect rect) {
        this.reader = reader;
        this.rect = rect;
    }

    @Override
    public void run() {
        reader.readingMode.onRectChanged(rect);
    }
}
