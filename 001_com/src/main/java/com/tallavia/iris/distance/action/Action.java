package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;

/** An action which reacts to events accompanied by a queue of state information. */
public abstract class Action {
	/** Enters the action. */
	public abstract int enter(LensCommandQueue state, AofCamManager system);
	/** Handles an event. */
	public abstract int handleEvent(LensCommandQueue state, AofCamManager system, int event);
	/** Performs actions upon exit. */
	public void onExit(LensCommandQueue state, AofCamManager system) {}
}
