/*
 * Makes the camera's power-off timeout match the value given at construction, sending no command
 * when the current value already matches.
 */
package com.tallavia.iris.distance.action;

import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;

public class PowerOffTimeoutAction extends Action {
	
	private final static String TAG = PowerOffTimeoutAction.class.getName();
	
	private final int timeoutValue;

	public PowerOffTimeoutAction(int timeoutValue) {
		this.timeoutValue = timeoutValue;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		// If the value read equals the target, the action completes with no command sent;
		// otherwise the profile is set and the action waits for a result event.
		int res = system.Aof_Camera_GetCurPowerOffValue();
		if (res == timeoutValue) {
			//if timeout value is what we want, complete
			return ActionResult.COMPLETE;
		} else {
			//if not, send command to put the right value
			Log.d(TAG, "Setting timeout value to " + timeoutValue);
			system.Aof_Camera_SetPrivateProfile(timeoutValue);
			return ActionResult.CONTINUE;
		}
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		// One event code completes the action and two fail it; every other event keeps it waiting.
		switch (event) {
			case -1610608634:
			case -1610608633:
				return ActionResult.FAILED;
			case -1610608635:
				return ActionResult.COMPLETE;
			default:
				return ActionResult.CONTINUE;
		}
	}
}
