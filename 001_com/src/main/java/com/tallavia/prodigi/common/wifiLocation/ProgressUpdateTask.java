/*
 * Task that speaks a DownloadProgress value as a whole-number percentage through the owning
 * activity's speaker.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.speech.SpeechMode;
import com.tallavia.prodigi.common.state.Task;

public final class ProgressUpdateTask extends Task {
    /** The progress it speaks. */
    final DownloadProgress progress;

    public ProgressUpdateTask(DownloadProgress progress) {
        this.progress = progress;
    }
    
    @Override
    public final void run() {
        // For example, PROGRESS_FORMAT rounds a progress of 42.6f to "43 %".
        final String percentage = AbstractDownloadActivity.PROGRESS_FORMAT.format(this.progress.progress) + " %"; //$NON-NLS-1$
        // Needs downloadManager, which is set only in the activity's onCreate.
        this.progress.activity.downloadManager.speak(percentage, false, SpeechMode.DEFAULT);
    }
}
