/*
 * Queue step that calls onStart2 on the given callbacks when entered and completes at once, so it
 * never waits for a camera event.
 */
package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.ViewCallbacks;

public final class ReceiverAction extends Action {
	private final ViewCallbacks receiver;

	public ReceiverAction(ViewCallbacks receiver) {
		this.receiver = receiver;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		receiver.onStart2();
		return ActionResult.COMPLETE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		return ActionResult.CONTINUE;
	}
}
