package com.tallavia.iris.activity.magnifier;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.settings.MagnifierSettings;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.camera.Homography;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.camera.view.MagnifierView;
import com.tallavia.iris.camera.view.TouchGestureListener;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.iris.input.gesture.BasicGestureHandler;
import com.tallavia.iris.input.gesture.ViewerCallbacks;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.storage.StorageSpaceChecker;
import com.tallavia.iris.view.ZoomState;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.model.MessageStyles;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechMode;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.system.AudioVolumeController;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.gesture.GestureHandler;

import java.util.Timer;

/**
 * Base class for the magnifier activities.
 */
public abstract class MagnifierActivity extends CommonActivity implements ViewerCallbacks {

	protected final String logTag7 = this.getClass().getName();
	protected MagnifierView magnifierView;
	protected TouchGestureListener touchListener;
	protected ZoomState zoomController;

	/** Whether a picture is currently being taken. */
	protected boolean takingPicture = false;

	/** The timer object for the inactivity timeout. */
	protected Timer inactivityTimer = null;

	/** The timer object for the mode switch. */
	protected Timer startupTimer = null;

	/** Whether the activity is currently resumed. */
	protected boolean resumed = false;

	/** This keeps track of how many instances of this Activity there are at any time. */
	public static int instanceCount = 0;

	private boolean buttonHeld = false;

	protected float previousZoom;

	protected MagnifierState currentState;

	private SensorManager	sensorManager;
	private Sensor			accelerometer;
	float savedBrightness = 0.0f;
	boolean exposureLocked = false;
	MessageStyles sourceProvider;

	SensorEventListener sensorListener = new OrientationListener(this);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

		// make sure the settings are applied when returning from settings
		applyZoomController();
		// previousZoom is recorded in openSettings before the settings are launched. A changed
		// home zoom, such as 4 then 6, sends the zoom back home.
		final float zoom = readZoomSetting();
		if (previousZoom != zoom) {
			returnHome();
		}
		if (magnifierView != null) {
			magnifierView.reloadSettings();
		}

		// 103 is the request used by openSettings. The other codes come from elsewhere.
		switch (requestCode) {

		case 101: {

			if (CameraController.getInstance().isPreviewStopped()) {
				// With the preview stopped, refocus depends on the zoom controller. With it
				// running, refocus depends on the camera zoom being something other than 1.0.
				if (zoomController != null && !zoomController.isAtDefault()) {
					CameraController.getInstance().refocus();
				}
			} else {
				if (CameraController.getInstance().getCurrentZoom() != 1.0f) {
					CameraController.getInstance().refocus();
				}
			}

			returnHome();
			break;
		}

		case 103: {
			refreshCameraSettings();

			// Result code 7 restarts the quick settings inactivity timer.
			if (resultCode == 7) {
				applyPreferences();
			}

			break;
		}

		case 104: {
			refreshCameraSettings();

			break;
		}

		default:
			break;
		}
	}

	@Override
	protected final ActionMap createActionMap() {
		// Action 104 is only mapped when mode switching is enabled at the time this map is built.
		final ActionMap result = new ActionMap(100);
		result.setAction(0, new RefreshCameraRunnable(this));
		final UpdateMagnifierRunnable updateMagnifierRunnable = new UpdateMagnifierRunnable(this);

		if (AppSettings.getInstance().modeSwitching.isEnabled()) {
			result.setAction(104, updateMagnifierRunnable);
		}

		result.setAction(100, updateMagnifierRunnable);
		result.setAction(102, updateMagnifierRunnable);
		return result;
	}

	static void announceMagnifierMode() {
		final OcrMessage appName = IrisApplication.getInstance().getMessage(R.string.app_magnifier_name);
		final OcrMessage mode = AppSettings.getInstance().magnifierMode.getColor();
		AppInitializer.getInstance().announceWithTitle(appName, mode);
	}

	protected static void recordHistory() {
		final AppInitializer appInit = AppInitializer.getInstance();

		final OcrMessage mode = AppSettings.getInstance().magnifierMode.getColor();

		appInit.announce(mode);
	}

	@SuppressLint("InflateParams")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The count goes up before any early return. onDestroy lowers it on both the aborted and
		// the normal path, which keeps it balanced.
		instanceCount++;
		super.onCreate(savedInstanceState);

		if (isAborted()) {
			return;
		}

		magnifierView = new MagnifierView(this);
		magnifierView.reloadSettings();
		magnifierView.active = true;

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		// apply the theme background
		this.getWindow().getDecorView()
				.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());

		try {

			// Any earlier camera session is released before the preview is started again.
			CameraController.getInstance().release();
			CameraController.getInstance().startPreview();

			setupCameraView();
			AppSettings.getInstance().lightSetting.saveValue(true);
			refreshCameraSettings();

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Check if a picture is currently being taken.
	 *
	 * @return true: user took picture, else false
	 */
	public final boolean isTakingPicture() {
		return this.takingPicture;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent e) {
		// The tracker is notified before the views get the event, so it also sees touches that the
		// views consume.
		handleTouch(e);
		return super.dispatchTouchEvent(e);
	}

	/**
	 * Notify the interaction tracker that a touch event has occurred
	 *
	 * @param e
	 *            The motion event received by the activity
	 */
	public void handleTouch(MotionEvent e) {
		interactionTracker.track(e);
	}

	@Override
	protected final void onVolumeChanged(int currentVolume) {
		super.onVolumeChanged(currentVolume);
		magnifierView.volume = AudioVolumeController.getInstance().getCurrentVolume();
	}

	@Override
	public final int getKeyRepeatDelay() {
		// longer delay while the quick settings are showing
		return (inactivityTimer == null) ? 100 : 600;
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onNextAction() {
		// ignore while the quick settings are showing
		if ((inactivityTimer == null) && (this.touchListener).isReady()) {
			super.onNextAction();
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onPreviousAction() {
		// ignore while the quick settings are showing
		if ((inactivityTimer == null) && (this.touchListener).isReady()) {
			super.onPreviousAction();
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onIncrease(int repeatCount) {
		if ((this.touchListener).isReady()) {
			// If the quicksettings are currently showing, Increase the
			// value of the currently selected setting.
			if (inactivityTimer != null) {
				// A new press (repeatCount 0) clears buttonHeld. Once changeQuickSetting returns
				// false, further repeats of that hold are ignored.
				if (repeatCount == 0) {
					buttonHeld = false;
				}
				if (!buttonHeld) {
					// Every change restarts the 10 s inactivity timer, which keeps the quick
					// settings open.
					applyPreferences();
					buttonHeld = !magnifierView.changeQuickSetting(true, false);
				}

				// Otherwise change the color mode
			} else {
				if (repeatCount == 0) {
					magnifierView.keyHeld = false;
				}
				magnifierView.cycleColorMode(true);
			}

			super.onIncrease(repeatCount);
		}
	}

	@SuppressWarnings("synthetic-access")
	@Override
	public final void onDecrease(int repeatCount) {
		if ((this.touchListener).isReady()) {
			// If the quicksettings are currently showing, decrease the value
			// of the currently selected setting.
			if (inactivityTimer != null) {
				if (repeatCount == 0) {
					buttonHeld = false;
				}
				if (!buttonHeld) {
					applyPreferences();
					buttonHeld = !magnifierView.changeQuickSetting(false, false);
				}

				// Otherwise change the color mode
			} else {

				// Unlike onIncrease, decreasing the color mode is only allowed when magnifierMode
				// is enabled.
				if (AppSettings.getInstance().magnifierMode.isEnabled()) {
					if (repeatCount == 0) {
						magnifierView.keyHeld = false;
					}
					magnifierView.cycleColorMode(false);
				} else {
					BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
				}
			}

			super.onDecrease(repeatCount);
		}
	}

	private void selectNextQuickSetting() {
		if (magnifierView != null && touchListener.isReady()) {
			if (inactivityTimer != null) {
				applyPreferences();
				magnifierView.changeQuickSetting(true, true);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// if the QuickSettings timer is active, the back button
		// should return to the previous values without changing anything
		// this function resets the inactivityTimer
		if (inactivityTimer != null) {
			magnifierView.cancelQuickSettings();
			cancelInactivityTimer();
		} else {
			// Do nothing while a capture is in progress
			if (takingPicture || magnifierView.processing) {
				BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
				return;
			}

			super.onBackPressed();
		}
	}

	@Override
	public void openSettings() {

		// if the QuickSettings timer is active, close the settings immediately
		// before calling the Settings activity
		// this function resets the inactivityTimer
		if (inactivityTimer != null) {
			magnifierView.cancelQuickSettings();
			cancelInactivityTimer();
		} else if (this.touchListener == null || !this.touchListener.isReady()) {
			return;
		} else if (this.takingPicture) {
			Log.w(logTag7, "Blocking quick settings action while taking a picture");
			return;
		}

		// EXIT stops the current state. Zoom-out, capture and taps are ignored until the state
		// changes again.
		this.setState(ActivityState.EXIT);
		soundPlayer.play(BeepType.BEEP);

		final Intent i = new Intent(this, MagnifierSettings.class);
		// This value is compared in onActivityResult to detect a change of home zoom.
		previousZoom = readZoomSetting();
		startActivityForResult(i, 103);
		super.openSettings();
	}

	@Override
	public final void onZoomOutAction() {

		// Ignore all actions until the exit action
		if (activityState == ActivityState.EXIT) {
			return;
		}

		// If the preview is stopped or the settings menu is
		// currently showing, then ignore the zoom-out command
		if (!isCameraReady() || (inactivityTimer != null) || !(this.touchListener).isReady()) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}
		// Do nothing while a capture is in progress
		if (takingPicture || magnifierView.processing) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
		} else {
			this.onZoomOut();
		}

		// super is also called when the zoom was refused because a capture is in progress.
		super.onZoomOutAction();

	}

	/**
	 * Zooms out by one step.
	 */
	public void onZoomOut() {
		stepZoom(-1f);
	}

	/**
	 * Zooms in by one step.
	 */
	@Override
	public void onZoomIn() {
		stepZoom(1f);
	}

	/**
	 * Changes the camera's zoom by the step, within 1 and the camera's maximum; beeps at a limit or
	 * while the camera is not ready.
	 */
	private void stepZoom(final float step) {
		final CameraController controller = CameraController.getInstance();
		final float zoom = Math.max(1f, Math.min(controller.getMaxZoom(), controller.getZoom() + step));
		if (!isCameraReady() || takingPicture || zoom == controller.getZoom()) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}
		controller.onValueChanged(zoom);
		BeepPlayer.getInstance().play(BeepType.CHANGE_VALUE);
	}

	@Override
	public final void onCaptureAction() {
		// Ignore all actions until the exit action
		if (activityState == ActivityState.EXIT) {
			return;
		}

		// If the preview is stopped, ignore the capture command
		if (!isCameraReady() || !(this.touchListener).isReady()) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}

		// With the quick settings open, the action only closes them. No capture is taken and super
		// is not called.
		if (inactivityTimer != null) {
			magnifierView.cancelQuickSettings();
			cancelInactivityTimer();
		} else {
			// Do nothing while a capture is in progress
			if (takingPicture || magnifierView.processing) {
				BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			} else {
				onCaptureRequested();
			}

			super.onCaptureAction();
		}

	}

	/**
	 * Operation to perform when a capture is requested: the current state's capture.
	 */
	protected void onCaptureRequested() {
		currentState.capture(false);
	}

	@Override
	public void onPause() {
		super.onPause();
		magnifierView.onPause();

		messageView.clear();
		magnifierView.imageProcessor.releaseResources(false);

		// Save the user settings
		AppSettings.getInstance().save(AppSettings.getInstance().userSettings, this);

		// Turn off accelerometer feedback whenever the app is paused
		sensorManager.unregisterListener(sensorListener);

		resumed = false;
		// takePicture reads sourceProvider when autofocus is enabled, so it must be set again
		// after a resume.
		sourceProvider = null;
	}

	@SuppressWarnings("boxing")
	@Override
	public void onResume() {
		SpeechManager.getInstance().stop();
		super.onResume();

		// takingPicture is cleared on every resume. ConnectMagnifierActivity.onPause reads it to
		// decide whether to stop the preview.
		takingPicture = false;

		// If the preview is stopped (i.e. the camera is closed) start it again.
		if (CameraController.getInstance().isPreviewStopped()) {
			CameraController.getInstance().startPreview();

			// reapply zoom controller
			applyZoomController();
			// Any running startup timer is cancelled before a new one is created.
			scheduleSettingsClose(false);

			// Reset mode-switching operation
			startupTimer = new Timer();
			// isCameraReady is false while startupTimer is set, so capture and zoom-out beep until
			// the timer is cleared.
			startupTimer.schedule(new ModeSwitchTimerTask(this), 4000);

			scrollDown();
		}

		magnifierView.volume = AudioVolumeController.getInstance().getCurrentVolume();
		magnifierView.active = true;
		magnifierView.onResume();

		new Handler().postDelayed(new ReleaseCameraRunnable(this), 750);

		this.savedBrightness = AppSettings.getInstance().angleCalibration.getFloat();

		// Apply the continuous focus setting when the app is resumed
		final MagnifierView mv = this.magnifierView;
		final boolean focus = AppSettings.getInstance().autofocus.getValue();
		mv.continuousFocus = focus;
		// The renderer may not exist yet. The view field is set in either case.
		if (mv.renderer != null) {
			mv.renderer.continuousFocus = focus;
		}

		this.exposureLocked = AppSettings.getInstance().vibrationSetting.getValue();

		// Turn on accelerometer feedback whenever the app is resumed
		sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
		resumed = true;
	}

	@Override
	public void onStart() {
		super.onStart();
		if (magnifierView != null) {
			magnifierView.refresh();
		}
	}

	@Override
	public void onStop() {
		resumed = false;
		super.onStop();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// An aborted instance only balances instanceCount and skips all cleanup.
		if (isAborted()) {
			instanceCount--;
			return;
		}

		AppSettings.getInstance().lightSetting.saveValue(true);
		refreshCameraSettings();

		// only clean up when not resumed
		if (!resumed) {

			magnifierView = null;
			touchListener = null;
			zoomController = null;

			// Clean up the camera on destroy
			CameraController.getInstance().release();

			// Cancels the startup timer so it cannot fire after destruction.
			if (startupTimer != null) {
				scheduleSettingsClose(false);
			}

		}

		instanceCount--;
	}

	/**
	 * Check if the camera preview is ready to take a picture.
	 *
	 * @return true: if preview is running, else false
	 */
	protected final boolean isCameraReady() {
		final CameraController controller = CameraController.getInstance();
		// Ready requires a running preview and a startup timer that has finished.
		return controller.preview != null && controller.preview.isRunning() && (startupTimer == null);
	}

	/**
	 * Takes a picture if the camera is ready and there is enough storage space, otherwise plays the
	 * limit sound.
	 */
	protected void takePicture(boolean hideProgress, boolean saveToLibrary) {

		// takingPicture is set only after both checks pass. onResume always clears it.
		if (!isCameraReady() || !StorageSpaceChecker.hasFreeSpace(false)) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}
		this.takingPicture = true;

		this.onCaptureReset();

		CaptureState.getInstance().hideProgress = hideProgress;

		// A homography is only computed when autofocus is enabled.
		if (AppSettings.getInstance().autofocus.getValue()) {
			final float[] homography = new float[16];
			Homography.computeHomography(Homography.createProjection(sourceProvider.getAverage(),
					CameraController.getInstance().preview.getHorizontalFov(),
					CameraController.getInstance().preview.getVerticalFov()), null, homography);
			CaptureState.getInstance().homography = homography;
		}

		magnifierView.capture(saveToLibrary, new CameraFrameCallback(this));
	}

	/**
	 * Resets the zoom to the home zoom setting.
	 */
	void returnHome() {
		if (zoomController != null) {
			// get the current home zoom level
			final float currentHomeZoom = readZoomSetting();
			// The saved scale is always updated. The camera zoom only moves when the current zoom
			// is not 1.
			zoomController.savedScale = currentHomeZoom;

			// only apply it to the camera when the zoom is not the default one
			if (CameraController.getInstance().getCurrentZoom() != 1f) {
				CameraController.getInstance().getZoomFor(currentHomeZoom);
			}
		}
	}

	/**
	 * Reads the home zoom setting, limited to 20.
	 *
	 * @return The saved zoom setting
	 */
	private static float readZoomSetting() {
		final float settingZoom = AppSettings.getInstance().homeZoom.getFloatValue();
		// There is an upper bound only, for example 25 gives 20 and 8 stays 8.
		return (settingZoom > 20f ? 20f : settingZoom);
	}

	protected void setupCameraView() {
		// setup an event listener for touch events
		this.touchListener = new TouchGestureListener();

		// apply default zoom controller
		this.zoomController = new ZoomState(CameraController.getInstance());
		applyZoomController();

		returnHome();

		// set touch listener
		this.magnifierView.setOnTouchListener(this.touchListener);

		this.touchListener.view = this.magnifierView;

		this.magnifierView.setFocusable(true);
		this.magnifierView.setFocusableInTouchMode(true);
		this.magnifierView.requestFocus();
		this.magnifierView.bringToFront();

		final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		this.addContentView(this.magnifierView, params);
	}

	private void applyZoomController() {
		CameraController.getInstance().setViewConfig(zoomController);
	}

	/**
	 * Called on resume after the preview has been restarted. Can be overridden.
	 */
	public void scrollDown() {

	}

	/**
	 * Called when a capture starts; implemented by each device.
	 */
	public abstract void onCaptureReset();

	@Override
	public final void onDoubleTap(MotionEvent e) {
		// A double tap works when the quick settings gesture is on or the quick settings are
		// already open.
		if ((AppSettings.getInstance().doubleTapEnabled.getState() || inactivityTimer != null)
				&& interactionTracker.isValidGesture()) {
			selectNextQuickSetting();
		}
	}

	@Override
	public final void onToggleGesture() {
		// if we are taking a picture, or in a different state, then ignore
		if (takingPicture || !(currentState instanceof PreviewState)) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}
		if (inactivityTimer != null) {
			// Called twice, so it moves two settings forward.
			this.selectNextQuickSetting();
			this.selectNextQuickSetting();
		}

		else if (AppSettings.getInstance().lightGesture.getValue()) {

			if (isCameraReady()) { // If the preview is stopped, ignore the command.

				final CameraController cc = CameraController.getInstance();
				final boolean hasFlash = (cc.preview == null
						|| cc.preview.hasFlash());

				AppSettings.getInstance().lightSetting.saveValue(hasFlash && !AppSettings.getInstance().lightSetting.isEnabled());
				BeepPlayer.getInstance().play(BeepType.CHANGE_VALUE);
				SpeechManager.getInstance().speak(AppSettings.getInstance().lightSetting.getColor().text,
						true, SpeechMode.NORMAL);

			} else {
				BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			}

		}

	}

	@Override
	protected final void onOptionsAction() {
		if (inactivityTimer == null && !takingPicture) {
			super.onOptionsAction();
		} else {
			soundPlayer.play(BeepType.BEEP_LIMIT_REACHED);
		}
	}

	@Override
	protected final GestureHandler createGestureHandler() {
		return new BasicGestureHandler(this, this);
	}

	/**
	 * Whether the continuous focus is toggled.
	 */
	@Override
	public final void onAutofocusToggled(boolean isAutofocusOn) {
		if (inactivityTimer == null) {
			magnifierView.setAutofocus(isAutofocusOn);
			soundPlayer.play(BeepType.CHANGE_VALUE);
		}
	}

	@Override
	public void onModeCycle(boolean forward) {}

	@Override
	public final void onPan(int deltaX, float deltaY, float distanceToCamera) {}

	@Override
	public final void setState(ActivityState newState) {
		// only change if the state is different to the current one
		if (activityState != newState && currentState != null) {

			switch (newState) {
			case EXIT:
				currentState.stop();
				break;
			case READY:
				currentState.start();
				break;
			default:
				break;
			}
		}

		super.setState(newState);
	}

	/**
	 * Switches to the given magnifier state. The state is started right away only when the activity
	 * is ready.
	 */
	protected final void setState(MagnifierState newState) {

		if (newState == null) {
			Log.e(logTag7, "magnifierState is null");
			return;
		}

		// When the activity is not READY the state is only stored. setState(READY) starts it
		// later.
		if (activityState != ActivityState.READY) {
			this.currentState = newState;
		} else {

			// stop the previous state before starting the new one
			if (this.currentState != null) {
				this.currentState.stop();
			}
			this.currentState = newState;

			this.currentState.start();
		}
	}

	/**
	 * Restarts the inactivity timer of the quick settings.
	 */
	protected void applyPreferences() {
		// Reset the option timer when a setting is changed
		cancelInactivityTimer();
		// A non-null inactivityTimer is what marks the quick settings as open throughout this
		// class.
		inactivityTimer = new Timer();
		inactivityTimer.schedule(new RefreshTimerTask(this), 10000);
	}

	/**
	 * Cancel the inactivity timer.
	 */
	protected void cancelInactivityTimer() {
		// Setting the field to null matters, because the other methods test it rather than the
		// timer.
		if (inactivityTimer != null) {
			inactivityTimer.cancel();
			inactivityTimer.purge();
			inactivityTimer = null;
		}
	}

	/**
	 * Ends the startup timer, either after a delay or right away.
	 *
	 * @param flag
	 *            true to end it after a delay, false to cancel it now
	 */
	void scheduleSettingsClose(boolean flag) {
		if (startupTimer != null) {
			if (flag) {
				// With flag true the timer is not cleared here. CameraModeRunnable runs 2000 ms
				// later on the main thread.
				new Handler(Looper.getMainLooper()).postDelayed(new CameraModeRunnable(this), 2000);
			} else {
				cancelSettingsTimer();
			}
		}
	}

	/**
	 * Cancel the startup timer.
	 */
	private synchronized void cancelSettingsTimer() {
		if (startupTimer != null) {
			startupTimer.cancel();
			startupTimer.purge();
			startupTimer = null;
		}

	}

	protected final void refreshCameraSettings() {

		// The light is forced on when magnifierMode is disabled. The camera itself is updated in
		// the background.
		if (!AppSettings.getInstance().magnifierMode.isEnabled()) {
			AppSettings.getInstance().lightSetting.saveValue(true);
		}

		IrisApplication.runInBackground(new CameraToggleRunnable(this));
	}


	/**
	 * Ends the startup timer (CameraModeRunnable, once the mode switch is over).
	 */
	static void applyCameraMode(final MagnifierActivity activity) {
		activity.cancelSettingsTimer();
	}

	/**
	 * Ends the startup timer after a delay, or at once (ModeSwitchTimerTask).
	 */
	static void switchMode(final MagnifierActivity activity, final boolean delayed) {
		activity.scheduleSettingsClose(delayed);
	}

	/**
	 * The announcement of a resumed magnifier: its name and its mode.
	 */
	static void refreshCamera() {
		announceMagnifierMode();
	}

	/**
	 * Opens the quick settings, or with next, moves to the next one.
	 */
	final void updateMainSettings(final boolean next) {
		applyPreferences();
		magnifierView.changeQuickSetting(true, true);
		if (next) {
			selectNextQuickSetting();
		}
	}

	/**
	 * Moves to the next quick setting while they are open, else opens them.
	 */
	final void updateSubSettings(final boolean open) {
		if (open || inactivityTimer == null) {
			applyPreferences();
		}
		selectNextQuickSetting();
	}

}
