/*
 * Sends one zoom command to the camera. Levels 3 and 5 are refused when the queue's distance is at
 * or above the camera model's value, and levels 4 and 6 when it is at or below its kind. Any other
 * level is sent unchecked. Six events complete the action and two fail it.
 */
package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

public final class ZoomAction extends Action {
	private final int zoomLevel;

	public ZoomAction(int zoomLevel) {
		this.zoomLevel = zoomLevel;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		switch (zoomLevel) {
			case 3:
			case 5:
				// Refuse when the distance is already at the upper limit
				if (state.getCameraModel().value <= state.getDistance())
					return ActionResult.FAILED;
				break;
			case 4:
			case 6:
				// Refuse when the distance is already at the lower limit
				var lim = state.getCameraModel().kind;
				if (state.getDistance() <= lim)
					return ActionResult.FAILED;
				break;
		}
		system.Aof_CameraDSC_SetZoomStatus(zoomLevel);
		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		switch (event) {
			case -1610610431:
			case -1610610430:
			case -1610610429:
			case -1610610428:
			case -1610610427:
			case -1610610426:
				return ActionResult.COMPLETE;
			case -1610610425:
			case -1610610424:
				return ActionResult.FAILED;
			case -1610610171:
				// Only level 7 completes on this event; every other level keeps waiting.
				return zoomLevel == 7 ? ActionResult.COMPLETE : ActionResult.CONTINUE;
			default:
				return ActionResult.CONTINUE;
		}
	}
	
	@Override
	public final void onExit(LensCommandQueue state, AofCamManager system) {
		// Beeps every time onExit is called, whatever the outcome.
		BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
	}
}
