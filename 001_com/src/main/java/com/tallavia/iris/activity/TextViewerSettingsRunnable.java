/*
 * A runnable that speaks the label of the selected reading preference at normal priority, read
 * from the settings when it runs.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

final class TextViewerSettingsRunnable implements Runnable {
    final TextViewerActivity activity;


    TextViewerSettingsRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }


    public void run() {
        SpeechManager.getInstance().speak(AppSettings.getInstance().readingPreference.getSelection().label, true, SpeechPriority.NORMAL);
    }
}
