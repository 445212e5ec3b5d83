/*
 * Stops the reader off the caller's thread by passing runInBackground a stop runnable that reaches
 * the activity through this object.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;

final class TextViewerDelayedRunnable implements Runnable {
    final TextViewerActivity activity;


    TextViewerDelayedRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }


    public void run() {
        IrisApplication.runInBackground(new TextViewerStopRunnable(this));
    }
}
