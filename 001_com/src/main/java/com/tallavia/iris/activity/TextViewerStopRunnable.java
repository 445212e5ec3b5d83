/*
 * The background part of the delayed stop; it stops the text viewer's reader.
 */
package com.tallavia.iris.activity;

final class TextViewerStopRunnable implements Runnable {
    final TextViewerDelayedRunnable parent;


    TextViewerStopRunnable(TextViewerDelayedRunnable parent) {
        this.parent = parent;
    }


    public void run() {
        this.parent.activity.reader.stop();
    }
}
