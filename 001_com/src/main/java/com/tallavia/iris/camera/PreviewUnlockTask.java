/*
 * Sets its session's previewLocked flag when run; startPreviewDelayed posts it to fire 2000 ms
 * after each preview start.
 */
package com.tallavia.iris.camera;

final class PreviewUnlockTask implements Runnable {
	final CameraSession cameraSession;

	PreviewUnlockTask(CameraSession cameraSession) {
		this.cameraSession = cameraSession;
	}

	@Override
	public final void run() {
		this.cameraSession.previewLocked = true;
	}

}
