/*
 * Tears down the camera connection on a background thread by running a ShutdownTask, both on entry
 * and again from onExit.
 */
package com.tallavia.iris.distance.action;

import android.os.Handler;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.LensCommandQueue;

public class ShutdownAction extends Action {

	/**
	 * Static so that ShutdownTask can check and clear it under the class lock; each new instance
	 * overwrites it.
	 */
	public static LensCommandQueue distance;
	final Handler handler;

	public ShutdownAction(LensCommandQueue distance, Handler handler) {
		ShutdownAction.distance = distance;
		this.handler = handler;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		IrisApplication.runInBackground(new ShutdownTask(this, system));

		return ActionResult.COMPLETE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		return ActionResult.CONTINUE;
	}

	@Override
	public final void onExit(LensCommandQueue state, AofCamManager system) {
		// The second task finds distance null and skips the teardown, so only one run disconnects.
		enter(state, system);
	}
}
