/*
 * Posted when a segmentation has no text: it blanks the text view and zeroes the highlighter
 * offset.
 */
package com.tallavia.iris.reading;

final class ShowEmptyTextRunnable implements Runnable {
    final TtsTextReader reader;

    ShowEmptyTextRunnable(TtsTextReader owner) {
        reader = owner;
    }

    @Override
    public final void run() {
        reader.view.textView.setText(" ");
        reader.highlighter.setOffset(0);
    }
}
