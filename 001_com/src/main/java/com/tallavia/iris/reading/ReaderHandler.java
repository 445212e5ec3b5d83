package com.tallavia.iris.reading;

import android.os.Handler;
import android.os.Looper;

/**
 * The reading controller's handler on the main thread.
 */
final class ReaderHandler extends Handler {
    final OcrReader reader;

    ReaderHandler(OcrReader reader) {
        super(Looper.getMainLooper());
        this.reader = reader;
    }
}
