package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

/**
 * Waits for the outcome of a capture started elsewhere and sends no command on entry.
 */
public final class CaptureRetryAction extends Action {

	/** Raised by each repeated notification; failures are ignored once it exceeds one. */
	private int captureCount = 1;

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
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
				return captureCount > 1 ? ActionResult.CONTINUE : ActionResult.FAILED;

			case -1879048169:
				// Each such event raises the count, and from then on failure events only keep the
				// action waiting.
				++captureCount;
				
				return ActionResult.CONTINUE;

			// If there is no more room to store a capture
			case -2147479541:
				// While captures remain, this case falls through to default and keeps waiting.
				if (system.Aof_CameraGetCapNum() == 0) {
					BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
					return ActionResult.COMPLETE;
				}
			default:
				return ActionResult.CONTINUE;
		}
	}
}
