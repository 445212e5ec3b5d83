/*
 * Singleton front for the camera preview. It owns the current preview object, built on each start
 * as an advanced or a basic implementation, and forwards focus, zoom, light, pause and texture
 * calls to it, returning fixed defaults when no preview exists. A surface texture made from a GL
 * texture id is kept, so a preview started later is attached to it straight away. Picture taking
 * is gated by canTakePicture: takePicture clears it and PictureCallbackWrapper sets it again.
 * requestNextImage uses this path to decode a capture and pass its pixels to the capture-state
 * listener.
 */
package com.tallavia.iris.camera;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.camera.capture.CaptureStateListener;
import com.tallavia.iris.camera.preview.AdvancedPreview;
import com.tallavia.iris.camera.preview.BasicPreview;
import com.tallavia.iris.camera.preview.PreviewBase;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.view.ProgressListener;
import com.tallavia.iris.view.ZoomState;

import java.nio.ByteBuffer;

public class CameraController implements ZoomSource, ProgressListener {
	private final String TAG = this.getClass().getName();
	private static CameraController instance = null;

	public PreviewBase preview = null;

	/**
	 * Package-private so that PictureCallbackWrapper can set the flag again and reach
	 * pictureCallback, the caller's callback it forwards to.
	 */
	boolean canTakePicture = true;
	Camera.PictureCallback pictureCallback = null;
	private static boolean initializing = false;
	private SurfaceTexture surfaceTexture = null;


	private CameraController() { }

	public static CameraController getInstance() {
		synchronized (CameraController.class) {
			// initializing is set and cleared inside the same locked block, so the constructor
			// runs at most once per null instance.
			if (instance == null && !initializing) {
				initializing = true;
				instance = new CameraController();
				initializing = false;
			}
			return instance;
		}
	}

	public final synchronized void stopPreview() {
		if (this.preview != null) {
			// Once the preview is dropped, isPreviewStopped is true and every forwarding call
			// below does nothing.
			this.preview.release();
			this.preview = null;
		}
	}


	/**
	 * Forgets the texture so a later startPreview does not attach it, then stops the preview.
	 */
	public final synchronized void release() {
		if(this.surfaceTexture != null) {
			this.surfaceTexture = null;
		}
		this.stopPreview();
	}

	public final boolean isPreviewStopped() {
		return this.preview == null;
	}

	public final void startPreview() {
		// Reopens the capture gate and forgets any stored callback, so a restart allows a new
		// capture.
		this.canTakePicture = true;
		this.pictureCallback = null;

		// The previous preview, possibly null, is handed to the new one's constructor.
		if(IrisApplication.useAdvancedPreview)
			this.preview = new AdvancedPreview(this.preview); // (re)start preview
		else
			this.preview = new BasicPreview(this.preview);

		// (re)start preview if surface is ready
		if(this.surfaceTexture != null && this.preview != null)
			this.preview.setTexture(surfaceTexture);
	}

	public final void setFocusEnabled(boolean enabled) {
		if(this.preview != null) this.preview.setFocusEnabled(enabled);
	}

	public final synchronized void refocus() {
		// refocus only if enabled in settings
		if(AppSettings.getInstance().refocusPref.isEnabled() && this.preview != null)
			this.preview.refocus();
	}
	public final synchronized void setViewConfig(ZoomState viewConfig) {
		if(this.preview != null) this.preview.setViewConfig(viewConfig);
	}

	public final synchronized SurfaceTexture createTexture2(int textureId) {
		try {
			// On OutOfMemoryError the texture stays null, and the caller gets null.
			this.surfaceTexture = new SurfaceTexture(textureId);
		} catch (OutOfMemoryError e) {
			Log.e(TAG, "OutOfMemoryError in createTexture() " + e.getMessage());
			this.surfaceTexture = null;
		}

		// When a preview exists and rejects the texture, the texture is released and null is
		// returned. With no preview, the texture is kept for startPreview to attach.
		if(this.preview != null && !this.preview.setTexture(this.surfaceTexture)) {
			Log.e(TAG, "setTexture failed, we release mSurfaceTexture.");
			if(this.surfaceTexture != null) this.surfaceTexture.release();
			this.surfaceTexture = null;
		}

		return this.surfaceTexture;
	}

	public final synchronized void setPreviewBuffer(byte[] buffer) {
		if(this.preview != null) this.preview.setPreviewBuffer(buffer);
	}

	public final synchronized void takePicture(Camera.PictureCallback callback) {
		// A second call before the first picture arrives is ignored, because the flag is cleared
		// here and only set again by the wrapper.
		if (canTakePicture) {
			canTakePicture = false;
			this.pictureCallback = callback;
			// With no preview the flag still ends up false, so later calls are ignored until
			// startPreview resets it.
			if(this.preview != null) this.preview.takePicture(new PictureCallbackWrapper(this));
		}
	}

	/**
	 * False from requestNextImage until the high-resolution picture is delivered.
	 */
	private boolean hiResReceived = true;

	/**
	 * Takes the high-resolution picture of the page just captured. CaptureState's listener gets
	 * its pixels (RGB_565) and size. Nothing is taken without a running preview.
	 */
	public final synchronized void requestNextImage() {
		// Returning here, rather than letting takePicture drop the call, keeps hiResReceived from
		// being left false when no picture can come.
		if (this.preview == null || !this.canTakePicture) {
			return;
		}
		this.hiResReceived = false;
		takePicture(new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(final byte[] data, final Camera camera) {
				final BitmapFactory.Options options = new BitmapFactory.Options();
				// RGB_565 takes 2 bytes per pixel, so a 4000x3000 picture fills a 24,000,000-byte
				// buffer.
				options.inPreferredConfig = Bitmap.Config.RGB_565;
				final Bitmap picture = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length, options);
				// Set before the listener check, so the wait also ends when the data is null or no
				// listener is registered.
				hiResReceived = true;
				final CaptureStateListener listener = CaptureState.getInstance().listener;
				if (picture != null && listener != null) {
					// A heap buffer sized by getByteCount, so array() returns the whole pixel copy
					// with no extra bytes.
					final ByteBuffer pixels = ByteBuffer.allocate(picture.getByteCount());
					picture.copyPixelsToBuffer(pixels);
					listener.onHiResPictureReceived(pixels.array(), new Rect(0, 0, picture.getWidth(), picture.getHeight()));
				}
			}
		});
	}

	/**
	 * @return false while a requested high-resolution picture has not arrived yet
	 */
	public final boolean isHiResReceived() {
		return this.hiResReceived;
	}

	@Override
	public final synchronized void onValueChanged(float value) {
		if(this.preview != null) this.preview.setZoom(value);
	}

	public final synchronized float getZoomFor(float value) {
		return this.preview != null ? this.preview.getZoomFor(value) : 1;
	}

	@Override
	public final float getZoom() {
		return this.preview != null ? this.preview.getZoom() : 1;
	}

	public final synchronized void pause() {
		if(this.preview != null) this.preview.pause();
	}

	public final synchronized void resume() {
		if(this.preview != null) this.preview.resume();
	}

	// fixed maximum zoom
	public final synchronized float getMaxZoom() {
		// Fixed at 20 whatever the preview or camera supports.
		return 20;
	}

	public final void startFocusing() {
		if(this.preview != null) this.preview.startFocusing();
	}

	public final void stopFocusing() {
		if(this.preview != null) this.preview.stopFocusing();
	}

	public final float getCurrentZoom() {
		return this.preview != null ? this.preview.getCurrentZoom() : 1;
	}

	public final float getHorizontalFov() {
		// With no preview, the fallback is 40 degrees horizontal and 60 degrees vertical.
		return this.preview == null ? 40 : this.preview.getHorizontalFov();
	}

	public final float getVerticalFov() {
		return this.preview == null ? 60 : this.preview.getVerticalFov();
	}

	public final synchronized void enableLight() {
		if(this.preview != null) this.preview.setLight(true);
	}

	public final synchronized void disableLight() {
		if(this.preview != null) this.preview.setLight(false);
	}
}
