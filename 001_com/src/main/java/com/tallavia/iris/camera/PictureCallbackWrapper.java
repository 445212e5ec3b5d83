/*
 * Forwards a taken picture to the CameraController's stored callback and only then reopens its
 * capture gate, so a callback that throws leaves capture blocked.
 */
package com.tallavia.iris.camera;

import android.hardware.Camera;

final class PictureCallbackWrapper implements Camera.PictureCallback {
	final CameraController cameraController;

	PictureCallbackWrapper(CameraController cameraController) {
		this.cameraController = cameraController;
	}

	@Override
	public final void onPictureTaken(byte[] data, Camera camera) {
		this.cameraController.pictureCallback.onPictureTaken(data, camera); 
		this.cameraController.canTakePicture = true;
	}

}
