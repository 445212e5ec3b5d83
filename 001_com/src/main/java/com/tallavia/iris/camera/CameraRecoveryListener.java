package com.tallavia.iris.camera;

/**
 * 
 * Camera recovery listener which is called when camera goes to wrong state and 
 * it needs to be recovered by some indirect actions.
 * 
 */
public interface CameraRecoveryListener {
	/**
	 * Called after the camera has already been released.
	 */
	public void onMediaServerDied();
}
