/*
 * A runnable that refreshes the viewer's settings panel with the current viewer preference, read
 * at the moment it runs.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.preferences.AppSettings;

final class TextViewerRefreshRunnable implements Runnable {
    final TextViewerActivity activity;

    TextViewerRefreshRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }


    public void run() {
        this.activity.panel.settingsView.refresh(AppSettings.getInstance().viewerPreference.current);
    }
}
