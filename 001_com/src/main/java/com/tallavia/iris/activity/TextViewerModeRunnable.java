/*
 * Switches the text viewer to external document mode. Unless the mode is the license error mode,
 * it first refreshes the settings view and applies the theme.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.preferences.AppSettings;

final class TextViewerModeRunnable implements Runnable {
    final TextViewerActivity activity;


    TextViewerModeRunnable(TextViewerActivity activity) {
        this.activity = activity;

    }

    public void run() {
        if (this.activity.mode != TextViewerMode.CAPTURE_LICENSE_ERROR) {
            this.activity.panel.settingsView.refresh(AppSettings.getInstance().viewerPreference.current);
            this.activity.reader.applyTheme(this.activity.theme);
        }

        // This runs in every mode, the license error mode included.
        this.activity.setMode(TextViewerMode.EXTERNAL_DOC);
    }
}
