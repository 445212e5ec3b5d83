/*
 * Brings up the distance camera. Entering the state creates the camera session, event 3 starts a
 * background MJPEG download thread that feeds the live-view renderer, and leaving hides the
 * progress bar and the download arrow. The session is kept in activity.cameraController and is
 * only created while that field is null, so later entries reuse it.
 */
package com.tallavia.iris.activity;

import android.util.Log;

import com.tallavia.iris.distance.DistanceSessionFactory;
import com.tallavia.iris.distance.LiveViewRenderer;
import com.tallavia.iris.distance.MjpegFetchThread;
import com.tallavia.iris.distance.WorkerHandle;
import com.tallavia.prodigi.common.state.State;

/**
 * Creates the camera session on entering and starts the video stream on event 3.
 * 
 */
final class DistanceStartListener implements State {
    final DistanceActivity activity;

    /**
     * Creates a state listener to listen to starting state transitions.
     * 
     * @param activity the distance activity
     */
    DistanceStartListener(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEvent(final int state) {
        switch (state) {
        case 3:
            final WorkerHandle streamer = this.activity.brightnessController;
            // Reads cameraController, so event 3 relies on onEnter having set it.
            final String name = this.activity.cameraController.currentName;
            final LiveViewRenderer renderer = this.activity.renderer;
            // A second event 3 while a worker exists only logs an error and does not start another
            // thread.
            if (streamer.worker == null) {
                streamer.worker = new MjpegFetchThread(name, renderer, streamer);
                streamer.worker.setName("MjpegDownloadThread");
                streamer.worker.start();
            }
            else
                Log.e(WorkerHandle.TAG, "startStreaming : Already started!!!");
            break;
        }
    }

    @Override
    public final void onEnter() {
        if (this.activity.cameraController == null)
            this.activity.cameraController = DistanceSessionFactory.obtain(this.activity,
                    this.activity, this.activity.batteryView);
    }

    @Override
    public final void onExit() {
        this.activity.progressBar.hide();
        this.activity.downloadArrowView.hideArrow();
    }
}
