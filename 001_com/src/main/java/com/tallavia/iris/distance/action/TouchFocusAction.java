package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.ViewCallbacks;

/** Performs a touch focus on the camera. */
public final class TouchFocusAction extends Action {
	/** The callback to relay events to. */
	private final ViewCallbacks listener;

	/** The X coordinate of the touch. */
	private float touchX;
	/** The Y coordinate of the touch. */
	private float touchY;

	/**
	 * Creates a new touch focus action.
	 * @param listener the callback to send events to
	 * @param x the X position on screen that was touched
	 * @param y the Y position on screen that was touched
	 */
	public TouchFocusAction(ViewCallbacks listener, float x, float y) {
		this.listener = listener;
		this.touchX = x;
		this.touchY = y;
	}
	
	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		// Screen coordinates are scaled by one million before the int cast, so 0.25 becomes
		// 250000. Values above about 2147 exceed the int range, and the cast clamps them to
		// Integer.MAX_VALUE.
		float coordX = touchX * 1000000;
		float coordY = touchY * 1000000;

		system.Aof_CameraDSC_SetTouchFocus((int) coordX, (int) coordY);

		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		// A focus result of 1 is reported through onStop2 and any other value through onReset. In
		// both cases the action completes.
		if (event == -1879048161) {
			int result = system.Aof_GetCameraFocus_Result();
			if (result == 1) {
				listener.onStop2();
			} else {
				listener.onReset();
			}
			return ActionResult.COMPLETE;
		} else {
			return ActionResult.CONTINUE;
		}
	}

}
