package com.tallavia.iris.camera.preview;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import com.tallavia.iris.camera.CameraSession;
import com.tallavia.iris.camera.DeviceType;
import com.tallavia.iris.camera.Rotation;
import com.tallavia.iris.camera.config.FocusConfigurator;
import com.tallavia.iris.view.ZoomState;

import java.util.List;

/**
 * The camera's live preview, over a {@link CameraSession}: the calls that CameraController
 * forwards. A new preview takes over the session, and with it the open camera, of the previous
 * one.
 */
public abstract class PreviewBase {
	public final CameraSession session;
	protected ZoomState viewConfig = null;
	private float zoom = 1;

	protected PreviewBase(PreviewBase previous) {
		this.session = previous != null ? previous.session : new CameraSession();
		this.session.configureCamera(DeviceType.generic, new FocusConfigurator(), 1920, 1080,
				Rotation.ROTATE_0);
	}

	public final boolean isRunning() {
		return this.session.camera != null;
	}

	public void release() {
		if (this.session.camera != null) {
			this.session.camera.stopPreview();
		}
		this.session.releaseCamera();
		this.session.model = null;
	}

	public final boolean setTexture(SurfaceTexture texture) {
		return this.session.setPreviewSurface(texture);
	}

	public final void setFocusEnabled(boolean enabled) {
		if (enabled) {
			this.session.enableAutofocus2();
		} else {
			this.session.disableAutofocus2();
		}
	}

	public final void refocus() {
		if (this.session.camera != null) {
			this.session.camera.cancelAutoFocus();
			this.session.camera.autoFocus(null);
		}
	}

	public final void startFocusing() {
		if (this.session.camera != null) {
			this.session.camera.autoFocus(null);
		}
	}

	public final void stopFocusing() {
		if (this.session.camera != null) {
			this.session.camera.cancelAutoFocus();
		}
	}

	public final void setViewConfig(ZoomState viewConfig) {
		this.viewConfig = viewConfig;
	}

	public void setPreviewBuffer(byte[] buffer) {
		this.session.buffer = buffer;
	}

	public final void takePicture(Camera.PictureCallback callback) {
		if (this.session.camera != null) {
			this.session.camera.takePicture(null, null, callback);
		}
	}

	/**
	 * The camera's zoom step whose ratio comes nearest below the value, or -1 without camera
	 * zoom.
	 */
	private int zoomIndexFor(float value) {
		final Camera.Parameters parameters = this.session.parameters;
		if (this.session.camera == null || parameters == null || !parameters.isZoomSupported()) {
			return -1;
		}
		final List<Integer> ratios = parameters.getZoomRatios();
		int index = 0;
		while (index < parameters.getMaxZoom() && index + 1 < ratios.size()
				&& ratios.get(index + 1) <= value * 100) {
			index++;
		}
		return index;
	}

	/**
	 * Asks for a zoom; the camera applies the nearest of its steps that does not exceed it.
	 */
	public final void setZoom(float value) {
		this.zoom = value;
		final int index = this.zoomIndexFor(value);
		if (index >= 0) {
			this.session.parameters.setZoom(index);
			this.session.applyParameters("setZoom()");
		}
		if (this.viewConfig != null) {
			this.viewConfig.setScale(value);
		}
	}

	/**
	 * @return the zoom that the camera applies for the value asked
	 */
	public final float getZoomFor(float value) {
		final int index = this.zoomIndexFor(value);
		return index < 0 ? 1 : this.session.parameters.getZoomRatios().get(index) / 100f;
	}

	/**
	 * @return the zoom last asked for
	 */
	public final float getZoom() {
		return this.zoom;
	}

	/**
	 * @return the zoom that the camera applies now
	 */
	public final float getCurrentZoom() {
		final Camera.Parameters parameters = this.session.parameters;
		if (this.session.camera == null || parameters == null || !parameters.isZoomSupported()) {
			return 1;
		}
		return parameters.getZoomRatios().get(parameters.getZoom()) / 100f;
	}

	public final void pause() {
		if (this.session.camera != null) {
			this.session.camera.stopPreview();
		}
	}

	public final void resume() {
		if (this.session.camera != null) {
			this.session.camera.startPreview();
		}
	}

	public final float getHorizontalFov() {
		return this.session.getHorizontalFov();
	}

	public final float getVerticalFov() {
		return this.session.getVerticalFov();
	}

	/**
	 * @return true when the camera can keep its light on
	 */
	public final boolean hasFlash() {
		final Camera.Parameters parameters = this.session.parameters;
		if (this.session.camera == null || parameters == null) {
			return false;
		}
		final List<String> modes = parameters.getSupportedFlashModes();
		return modes != null && modes.contains(Camera.Parameters.FLASH_MODE_TORCH);
	}

	/**
	 * Turns the camera's light on or off; nothing happens on a camera without one.
	 */
	public final void setLight(boolean on) {
		if (this.hasFlash()) {
			this.session.parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH
					: Camera.Parameters.FLASH_MODE_OFF);
			this.session.applyParameters("setLight()");
		}
	}
}
