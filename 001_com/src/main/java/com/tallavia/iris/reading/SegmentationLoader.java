/*
 * Runnable that loads a page's segmentation, stores it as the restored accurate result and, unless
 * interrupted or the stored result is invalid, forwards it to the ReadingController and reports
 * the page as available.
 */
package com.tallavia.iris.reading;

import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;

public final class SegmentationLoader implements Runnable {
    final ReadingController reader;
    final String path;
    final boolean generate;

    public SegmentationLoader(final ReadingController readingController, final String inputFileName,
                              final boolean flag) {
        this.reader = readingController;
        this.path = inputFileName;
        this.generate = flag;
    }

    @Override
    public final void run() {

        IPageSegmentation iPageSegmentation = reader.getSegmentation(path, generate);

        OcrAccResultRestored.getInstance().set(iPageSegmentation);


        // Thread.interrupted also clears the interrupt flag; an interrupt from destroyOcr stops
        // both callbacks.
        if (!Thread.interrupted() && OcrAccResultRestored.getInstance().valid()) {

            reader.onPageSegmentationChanged(iPageSegmentation);

            reader.notifyPageAvailable();
        }

        // Cleared whether or not results were forwarded, so destroyOcr no longer sees this thread.
        reader.segmentationThread = null;
    }
}
