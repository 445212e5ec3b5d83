/*
 * Posted to the text view by prepareLinesFromRect. It shows the page text after the corrector's
 * horizontal replacement and appends two newlines while results are not accurate. It then moves
 * the highlighter offset to the current read position.
 */
package com.tallavia.iris.reading;

final class ReadTextRunnable implements Runnable {
    final TtsTextReader reader;

    ReadTextRunnable(TtsTextReader owner) {
        reader = owner;
    }

    @Override
    public final void run() {
        // set the corrected page text
        String pageText = reader.textCorrector.horizontalReplacement(reader.page.getTextEx());

        if (!reader.page.accurateResults()) {
            pageText = pageText + "\n\n";
        }
        reader.view.textView.setText(pageText);
        reader.highlighter.setOffset(reader.page.getCurrentReadPosition());
    }
}
