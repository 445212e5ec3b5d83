package com.tallavia.iris.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.action.PowerOffTimeoutAction;
import com.tallavia.iris.distance.action.ZoomAction;

/**
 * Schedules the camera to shut down in three minutes when the broadcast is received.
 * 
 */
final class DistanceShutdownReceiver extends BroadcastReceiver {
    final DistanceActivity activity;

    /**
     * Creates a shutdown receiver.
     * 
     * @param activity the distance activity
     */
    DistanceShutdownReceiver(final DistanceActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        if (this.activity.cameraController != null) {
            final LensCommandQueue queue = this.activity.cameraController;
            Log.i(LensCommandQueue.TAG, "Shutting down camera in 3 minutes.");
            queue.commandQueue.add(new PowerOffTimeoutAction(180));
            queue.commandQueue.add(new ZoomAction(1));
            queue.processNext();
        }
    }
}
