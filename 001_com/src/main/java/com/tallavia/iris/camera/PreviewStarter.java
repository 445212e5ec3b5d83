/*
 * Deferred preview start: running it calls its session's startPreviewDelayed, as setPreviewSurface
 * does once a surface arrives.
 */
package com.tallavia.iris.camera;

final class PreviewStarter implements Runnable {
	final CameraSession cameraSession;

	PreviewStarter(CameraSession cameraSession) {
		this.cameraSession = cameraSession;
	}

	@Override
	public final void run() {
		this.cameraSession.startPreviewDelayed();
	}

}
