/*
 * Runnable that PlaybackRetryAction posts with a delay to resend the playback command, logging the
 * owner's attempt count as it is when the task runs.
 */
package com.tallavia.iris.distance.action;

import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;

final class PlaybackRetryTask implements Runnable {
	final AofCamManager manager;
	final PlaybackRetryAction owner;

	PlaybackRetryTask(PlaybackRetryAction owner, AofCamManager manager) {
		this.owner = owner;
		this.manager = manager;
	}

	@Override
	public final void run() {
		Log.d(PlaybackRetryAction.class.getName(), "Sending playback, attempt " + owner.attempts);
		manager.Aof_CameraEnterPlayback(1);
	}
}
