/*
 * Run in the background after the last word is passed, it reports end of text to the reader.
 */
package com.tallavia.iris.reading;

final class UpdateStateRunnable implements Runnable {
    final UpdatePageSegmentationRunnable parent;

    UpdateStateRunnable(UpdatePageSegmentationRunnable owner) {
        parent = owner;
    }

    @Override
    public final void run() {

        parent.reader.onEndOfTextReached();
    }
}
