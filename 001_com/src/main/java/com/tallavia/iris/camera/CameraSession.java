/*
 * Wraps one android.hardware.Camera, always id 0, and its cached Parameters. configureCamera opens
 * the camera for a device type and applies a focus configurator's capture settings and display
 * rotation. It then starts preview at once or, when no surface texture is set yet, stores a
 * PreviewStarter that setPreviewSurface runs once a surface arrives. Each preview start clears
 * previewLocked and posts a PreviewUnlockTask that sets it 2000 ms later. The session is its own
 * error callback: when the media server dies it releases the camera, forgets the model so the next
 * openCamera reopens, and notifies the recovery listener.
 */
package com.tallavia.iris.camera;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;

import com.tallavia.iris.camera.config.FocusConfigurator;

import java.io.IOException;
import java.util.List;

/**
 * 
 * Camera session performing main camera control.
 *
 */
public final class CameraSession implements Camera.ErrorCallback {
	/**
	 * Starts as the first supported picture size, then is overwritten with the width and height
	 * passed to applyCaptureSettings.
	 */
	private Rect previewRect = new Rect();
	private Rect pictureRect = new Rect();
	public SurfaceTexture surfaceTexture = null;
	public byte[] buffer;
	private Runnable pendingStart;
	public static final String TAG = CameraSession.class.getName();
	public int state = CameraState.STATE_STOPPED;
	public DeviceType model;
	public Camera camera;
	public Camera.Parameters parameters = null;
	public CameraRecoveryListener recoveryListener = null;
	public boolean previewLocked = false;
	
	/**
	 * Bound to the Looper of the thread that creates the session, which is where the delayed
	 * unlock task runs; creating it on a thread without a Looper throws.
	 */
	public Handler handler = new Handler();

    public final void applyParameters(String reason) {
        if(this.camera != null) {
            try {
                // The whole cached parameter set is pushed at once. A failure is logged with the
                // reason and swallowed, so the camera keeps its previous settings.
                this.camera.setParameters(this.parameters);
            } catch (RuntimeException e) {
                Log.e(TAG, "runtimeException on" +reason+ ": " +e.getMessage());
            }
        }
    }

    public final boolean configureCamera(DeviceType model, FocusConfigurator configurator,
    							  final int width, final int height, Rotation r) {
    	
    	// Fails only when the camera cannot be opened or the existing surface cannot be attached
    	// again; no settings are applied in that case.
    	if(this.openCamera(model)) {
    		this.applyCaptureSettings(configurator, width, height, r);
        	// then we can start capture
        	if(this.surfaceTexture == null) 
        		this.pendingStart = new PreviewStarter(this);
        	else 
        		this.startPreviewDelayed();
        	
            if(this.camera != null) {
                // Registered on every successful configure, including when the camera was already
                // open.
                this.camera.setErrorCallback(this);
            }
    		
    		return true;
    	}

    	return false;
    }

	public final boolean setPreviewSurface(SurfaceTexture surfaceTexture) {
		this.surfaceTexture = surfaceTexture;
		
		if(this.camera != null) {
			try {
				// On IOException this returns false and any pending start is kept.
				camera.setPreviewTexture(surfaceTexture);
			} catch (IOException e) {
				Log.e(TAG, "Throws IOException = " +e.getMessage());
				return false;
			}
			
			// The pending start runs only after the texture is attached, and only once, because it
			// is cleared right after.
			if (this.pendingStart != null) {
				this.pendingStart.run();
				this.pendingStart = null;
			}
		}
		
		return true;
	}

	public final boolean openCamera(DeviceType model) {
		// Compares enum identity, so the same model returns true without reopening or reading
		// parameters again.
		if(this.model != model ) {
			try {
				this.releaseCamera();
				// The previous camera is released first, and camera 0 is opened whatever the model
				// is.
				this.camera = Camera.open(0);
			} catch (RuntimeException e) {
				Log.e(TAG, "runtimeException on Camera.open() " + e.getMessage());
				return false;
			}

			if(this.camera != null) {
				this.model = model;
				// Parameters are read fresh from the new camera, so edits made to the previous
				// parameter object are not carried over.
				this.parameters = this.camera.getParameters();
				this.previewRect = this.computePreviewRect();
				// An existing surface is attached to the new camera. If that fails, the session
				// goes back to no camera and a null model.
				if(this.surfaceTexture != null && !this.setPreviewSurface(this.surfaceTexture)) {
					//if surface is set we need to update it 
					this.model = null;
					this.releaseCamera();
					return false;
				}
			}
		}
		
		return true;
	}

	public final void applyCaptureSettings(FocusConfigurator configurator,
			final int width, final int height, Rotation r) { 
		if (this.camera != null && configurator != null) {
			final Rect picSize = new Rect();
			configurator.applySettings(this.parameters, width, height);

			picSize.set(0, 0, width, height);
			// Logs the modes of the camera's current parameters, not of the edited copy.
			Log.i(TAG, "Supported focus modes = " + this.camera.getParameters().getSupportedFocusModes());
			
			// When supported, set after the configurator has run, so it overrides any focus mode the
			// configurator chose.
			if (this.parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
			
			// Takes the rotation's degrees, 0 or 180.
			this.camera.setDisplayOrientation(r.degrees);
			
            this.applyParameters("setIQSettings");

            // For example, width 1920 and height 1080 give previewRect (0, 0, 1920, 1080).
            this.previewRect.set(0, 0, picSize.right, picSize.bottom);
		}
	}

	final void startPreviewDelayed() {
		if(this.camera != null) {
			this.camera.startPreview();
			this.previewLocked = false;
			// Drops every pending callback, so only the latest unlock task fires and a restart
			// within 2 s postpones the unlock.
			this.handler.removeCallbacksAndMessages(null);
			this.handler.postDelayed(new PreviewUnlockTask(this), 2000);
		}
	}

	public final void releaseCamera() {
    	if (this.camera != null) {
    	    this.camera.release();
    	    this.camera = null;
    	}
    }


	public final void disableAutofocus2() {
		if (this.camera != null) {
			this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
			this.applyParameters("disableAutofocus()");
			// The mode is switched to auto first, and then any focus in progress is cancelled.
			this.camera.cancelAutoFocus();
		}
	}

	public final void enableAutofocus2() {
		if (this.camera != null) {
			// If continuous picture focus is unsupported, the mode is left as it is and the
			// parameters are still applied again.
			if (this.parameters.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE))
				this.parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
            this.applyParameters("enableAutofocus()");
		}
	}

    public final Rect computePreviewRect() {
        if(this.camera != null) {
            final List<Camera.Size> supportedSizes = this.parameters.getSupportedPictureSizes();

            // Takes the first listed size and throws when the list is empty.
            Camera.Size largestSize = supportedSizes.get(0);

            return new Rect(0, 0, largestSize.width, largestSize.height);
        }

        // A size of -1 by -1 stands for no camera.
        return new Rect(0, 0, -1, -1);
    }

	public final float getVerticalFov() {
		if(this.parameters == null) {
			// Parameters are fetched lazily; the camera must be open when none are cached.
			this.parameters = this.camera.getParameters(); 
		}
		return this.parameters.getVerticalViewAngle();
	}

	public final float getHorizontalFov() {
		if(this.parameters == null) {
			this.parameters = this.camera.getParameters(); 
		}
		return this.parameters.getHorizontalViewAngle();
	}

	@Override
	public final void onError(int error, Camera camera) {
		// Only media-server death is handled; clearing model makes the next openCamera call reopen
		// the camera.
		if(error == Camera.CAMERA_ERROR_SERVER_DIED) {
			Log.e(TAG,"Media server died, restarting it");
			this.releaseCamera();
			this.model = null;
			if(this.recoveryListener != null) 
				this.recoveryListener.onMediaServerDied();
		} else {
			Log.e(TAG,"Unhandled error = " + error);
		}
	}

}
