/*
 * Holds a download's progress for speaking: the owning activity, whose speaker ProgressUpdateTask
 * uses, an attached Task, and a progress value that starts at 0.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.state.Task;

public final class DownloadProgress {
    public Task task;
    final AbstractDownloadActivity activity;
    public float progress;

    private DownloadProgress(AbstractDownloadActivity activity) {
        this.activity = activity;
        this.progress = 0.0f;
    }

    public DownloadProgress(AbstractDownloadActivity activity, byte marker) {
        this(activity);
    }
}
