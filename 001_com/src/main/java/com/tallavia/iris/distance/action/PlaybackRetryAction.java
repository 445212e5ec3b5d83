/*
 * Moves the camera into playback mode, with bounded retries. The first enter sends the command
 * directly. Later entries, which happen when handleEvent re-inserts the action after a rejection
 * event, post a PlaybackRetryTask with a 500 ms delay. A confirmation event records PLAYBACK on
 * the queue.
 */
package com.tallavia.iris.distance.action;

import android.os.Handler;
import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.DistanceMode;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

public class PlaybackRetryAction extends Action {

	/**
	 * Counts the calls to enter made while not in playback; it is reset to zero when a capture
	 * interrupts.
	 */
	int attempts = 0;
	private Handler handler;
	private Runnable retryTask;

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		if (state.state != DistanceMode.PLAYBACK) {
			// Move the device to playback mode
			++attempts;
			if (attempts > 1) {
				if (handler == null) {
					// The no-argument Handler binds to the calling thread's looper, so enter must
					// run on a thread that has one.
					handler = new Handler();
					retryTask = new PlaybackRetryTask(this, system);
				}
				handler.postDelayed(retryTask, 500);
			} else {
				Log.d(getClass().getName(), "Sending playback, attempt " + attempts);
				system.Aof_CameraEnterPlayback(1);
			}
		} else {
			// The device is in playback mode, return success
			return ActionResult.COMPLETE;
		}

		// Return CONTINUE we need to wait for playback mode to start
		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		switch (event) {
			case -1610612731:
			case -1610612730:
				// Example: the tenth entry sets attempts to 10, so the next rejection returns
				// FAILED instead of re-inserting the action.
				if (attempts < 10) {
					state.insertCommand(this);
					return ActionResult.COMPLETE;
				} else {
					return ActionResult.FAILED;
				}
			case -1879048169:
				// Cancels any pending delayed retry, then queues a CaptureRetryAction along with
				// this action; because attempts is reset, the next entry sends the command
				// directly.
				onExit(state, system);
				attempts = 0;
				// Wait for a capture, then enter playback again
				state.insertCommands(new CaptureRetryAction(), this);
				return ActionResult.COMPLETE;
			case -1610612733:
				state.state = DistanceMode.PLAYBACK;
				return ActionResult.COMPLETE;
			case -2147479541:
				// Beeps only when no captures remain, then falls through and returns CONTINUE.
				if (system.Aof_CameraGetCapNum() == 0) {
					BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
				}
			default:
				return ActionResult.CONTINUE;
		}
	}

	@Override
	public final void onExit(LensCommandQueue state, AofCamManager system) {
		if (handler != null)
			handler.removeCallbacks(retryTask);
	}
}
