/*
 * Tells the preview listener about a capture error when entered and completes at once; onExit then
 * calls onCaptureReset, so the error and reset notifications come as a pair around this single
 * step.
 */
package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.PreviewListener;

public final class StateAction extends Action {

	/** The listener that this action notifies. */
	private final PreviewListener target;
	
	public StateAction(PreviewListener target) {
		this.target = target;
	}
	
	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		target.onCaptureError();
		
		return ActionResult.COMPLETE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		return 0;
	}
	
	@Override
	public final void onExit(LensCommandQueue state, AofCamManager system) {
		target.onCaptureReset();
	}
}
