package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.DistanceMode;
import com.tallavia.iris.distance.LensCommandQueue;

/**
 * Brings the camera into capture mode and completes at once when the queue already records that
 * mode.
 */
public final class CaptureModeAction extends Action {

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		if (state.state != DistanceMode.CAPTURE) {
			// Move the device to capture mode
			system.Aof_CameraSetCaptureMode();
		} else {
			// The device is in capture mode, return success
			return ActionResult.COMPLETE;
		}

		// Return CONTINUE we need to wait for capture mode to start
		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		switch (event) {
			case -1610610686:
				return ActionResult.FAILED;
			// Queues a new attempt with this same action and ends the current run.
			case -1610612731:
				// Try entering capture mode again
				state.insertCommand(this);
				return ActionResult.COMPLETE;
			case -1610610687:
				// The camera reports capture mode
				state.state = DistanceMode.CAPTURE;
				return ActionResult.COMPLETE;
			default:
				return ActionResult.CONTINUE;
		}
	}
}
