package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

/**
 * Triggers one capture and waits for its outcome event.
 */
public final class CaptureAction extends Action {

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		system.Aof_CameraCapture();
		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		switch (event) {
			// Capture success
			case -2147479552:
				return ActionResult.COMPLETE;

			// Capture failure
			case -1610611454:
			case -1610611453:
			case -1610611452:
			case -1610611449:
			case -1610608895:
			case -1610608894:
			case -1610608893:
			case -1610608892:
				return ActionResult.FAILED;

			// If there is no more room to store a capture
			case -2147479541:
				// No captures left means there is no space for another one
				if (system.Aof_CameraGetCapNum() == 0) {
					BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
					return ActionResult.COMPLETE;
				}

			default:
				return ActionResult.CONTINUE;
		}
	}
}
