/*
 * Lets TextViewerReader redraw its highlighted word on the UI thread after setText or
 * setWordRange.
 */
package com.tallavia.iris.activity;

final class TextViewerHighlightRunnable implements Runnable {
    final TextViewerReader reader;

    TextViewerHighlightRunnable(TextViewerReader reader) {
        this.reader = reader;
    }

    public void run() {
        reader.highlight();
    }
}
