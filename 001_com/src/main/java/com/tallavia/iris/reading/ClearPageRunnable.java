/*
 * Posted by onPageFailed to wipe the display: it empties the page and the text, zeroes the
 * highlight offset and clears the word rectangle.
 */
package com.tallavia.iris.reading;

final class ClearPageRunnable implements Runnable {
    final TtsTextReader reader;

    ClearPageRunnable(TtsTextReader owner) {
        reader = owner;
    }

    @Override
    public final void run() {
        reader.page.clear();
        reader.view.textView.setText(" ");
        reader.highlighter.setOffset(0);
        reader.currentWordRect.setEmpty();
    }
}
