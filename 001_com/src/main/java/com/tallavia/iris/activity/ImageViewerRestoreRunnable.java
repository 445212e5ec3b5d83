package com.tallavia.iris.activity;

import android.graphics.Rect;

import com.tallavia.iris.ocr.OcrAccResultRestored;

/**
 * Restores the reading data for the current page.
 * 
 */
final class ImageViewerRestoreRunnable implements Runnable {
    final ImageViewerActivity activity;
    final boolean keepPosition;

    /**
     * Creates a runnable to restore page reading data.
     * 
     * @param activity the image viewer activity
     * @param keepPosition true to keep the current reading position
     */
    ImageViewerRestoreRunnable(final ImageViewerActivity activity, final boolean keepPosition) {
        this.activity = activity;
        this.keepPosition = keepPosition;
    }

    @Override
    public final void run() {
        this.activity.zoomView.clearHighlight();
        if (this.activity.reloadWordSelections(this.keepPosition)) {
            Rect r = OcrAccResultRestored.getInstance().getFirstPositionRect();
            this.activity.setStartReadingRect(r == null ? this.activity.reader.getCurrentWordRect() : r);

            // A page change that goes on reading starts on the new page whether or not the page's
            // notice (onZoomOut, posted to the main thread) has yet ended READING: startReading
            // only resumes a paused reader, and a reader at the end of a page is stopped.
            if (this.keepPosition) {
                this.activity.reader.onRectChanged(this.activity.startReadingRect);
                return;
            }
            else if (this.activity.mode == ImageViewerMode.READING)
                this.activity.reader.startReading();

            this.activity.setMode(ImageViewerMode.VIEWING);
        }
        else
            this.activity.setStartReadingRect(this.activity.reader.getCurrentWordRect());
    }
}
