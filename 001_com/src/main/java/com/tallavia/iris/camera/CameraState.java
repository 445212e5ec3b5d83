/*
 * Integer constants for the two camera states, stopped and preview, held in a class with a
 * protected constructor.
 */
package com.tallavia.iris.camera;

/**
 * Camera state values.
 *
 */
public final class CameraState {
	public static final int STATE_STOPPED = 1;
	public static final int STATE_PREVIEW = 2;
	private static final int[] values = {STATE_STOPPED, STATE_PREVIEW};

	protected CameraState() { }
}
