/*
 * Posted to the UI thread when speech ends, so the activity's onReadingEnded runs there.
 */
package com.tallavia.iris.activity;

final class TextViewerEndRunnable implements Runnable {
    final TextViewerActivity activity;

    TextViewerEndRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        activity.onReadingEnded();
    }
}
