/*
 * Callback through which a reader reports a reset via onReset.
 */
package com.tallavia.iris.reading;

public interface ReaderListener {
    void onReset();
}
