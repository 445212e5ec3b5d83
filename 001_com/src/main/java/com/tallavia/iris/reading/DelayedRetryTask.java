/*
 * Runnable posted after an accurate OCR pass finds no text; running it makes the owner's
 * TextReader session retry segmentation.
 */
package com.tallavia.iris.reading;

final class DelayedRetryTask implements Runnable {
    final WaitForReadReader owner;

    DelayedRetryTask(final WaitForReadReader waitforreadreader) {
        owner = waitforreadreader;
    }

    @Override
    public final void run() {
        owner.session.retrySegmentation();
    }
}
