/*
 * Runs when text processing completes: it disables the given buttons, stops the progress circle if
 * one is set, and may stop reading.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.processing.callback.CompletionCallback;
import com.tallavia.prodigi.common.ui.NavButton;
import com.tallavia.prodigi.common.view.ProgressCircle;

final class TextViewerAutoStartCallback implements CompletionCallback {
    /**
     * Not set in the constructor; when it stays null the stop call is skipped.
     */
    ProgressCircle progress;
    NavButton[] buttons;
    final TextViewerActivity activity;
    

    TextViewerAutoStartCallback(TextViewerActivity activity, NavButton... anavbutton) {
        this.activity = activity;
        this.buttons = anavbutton;
        
    }

    @Override
    public void onComplete() {
        this.activity.buttonController.disable(this.buttons);

        if (this.progress != null) {
            this.progress.stop();
        }

        // Only AutoStart true with auto-read inactive returns early and leaves reading as it is;
        // every other combination calls setReading(false).
        if (this.activity.getIntent().getBooleanExtra("AutoStart", false) && !AppSettings.getInstance().autoReadPreference.isActive()) {
            return;
        } else {
            this.activity.setReading(false);
            return;
        }
    }

}
