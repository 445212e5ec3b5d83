package com.tallavia.iris.reading;

/**
 * Tells the current reading mode that the OCR is done and found no text to read.
 */
final class OcrDoneTask implements Runnable {
    private final OcrReader reader;

    OcrDoneTask(OcrReader reader) {
        this.reader = reader;
    }

    @Override
    public void run() {
        reader.readingMode.onPageFailed();
    }
}
