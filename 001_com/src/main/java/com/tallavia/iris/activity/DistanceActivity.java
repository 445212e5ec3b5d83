/*
 * Runs a live distance-viewing screen around a GLSurfaceView that a LiveViewRenderer draws on
 * demand, with a button banner, focus circle, battery view and download arrow on top. Almost all
 * behaviour is driven by a StateMachine whose transition table is built in onCreate. Lifecycle
 * callbacks, camera callbacks, gestures and banner buttons mostly just send numbered events to it,
 * so the effect of each event depends on which State object is current. Captured frames arrive in
 * onPreviewFrame, which shows a reduced copy on the renderer and writes the full frame as a JPEG.
 * onDestroy either queues closing commands on the lens command queue or, with no controller, hands
 * Wi-Fi back to the previous network.
 */
package com.tallavia.iris.activity;

import android.animation.ArgbEvaluator;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.activity.settings.DistanceSettings;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.iris.distance.BitmapSink;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.LiveViewRenderer;
import com.tallavia.iris.distance.PinchZoomTouchListener;
import com.tallavia.iris.distance.CameraFrameCallback;
import com.tallavia.iris.distance.PreviewListener;
import com.tallavia.iris.distance.ViewCallbacks;
import com.tallavia.iris.distance.WorkerHandle;
import com.tallavia.iris.distance.ZoomListener;
import com.tallavia.iris.distance.action.PowerOffTimeoutAction;
import com.tallavia.iris.distance.action.ShutdownAction;
import com.tallavia.iris.distance.action.ZoomAction;
import com.tallavia.iris.distance.action.TouchFocusAction;
import com.tallavia.iris.file.BitmapSaver;
import com.tallavia.iris.file.ImageFileNamer;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.input.gesture.BasicGestureHandler;
import com.tallavia.iris.input.gesture.ViewerCallbacks;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.storage.StorageSpaceChecker;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.view.DownloadArrowView;
import com.tallavia.iris.view.FocusCircle;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.state.State;
import com.tallavia.prodigi.common.state.StateMachine;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;
import com.tallavia.prodigi.common.preferences.types.BooleanPreference;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerListener;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.gesture.GestureHandler;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.view.BatteryView;
import com.tallavia.prodigi.common.view.ProgressCircle;
import com.tallavia.prodigi.common.wifiLocation.WifiCallback;
import com.tallavia.prodigi.common.wifiLocation.WifiConnectionManager;
import com.tallavia.prodigi.common.wifiLocation.WifiPickerLauncher;

import java.io.File;

public class DistanceActivity
	extends CommonActivity
	implements BitmapSink, ViewCallbacks, PreviewListener, ZoomListener, ViewerCallbacks,
	ButtonBannerListener, WifiPickerLauncher, WifiCallback {

	static final String TAG = DistanceActivity.class.getName();
	/**
	 * Shared WifiConnectionManager singleton, fetched in onCreate only while still null. onDestroy
	 * clears the manager's callback only if it still points at this activity.
	 */
	WifiConnectionManager wifiLocationService;

	/**
	 * Both teardown paths, onDestroy and onCameraDisconnected, check this for null and then set it
	 * to null. Whichever runs first does the teardown, and the other skips it for the same
	 * controller.
	 */
	LensCommandQueue cameraController;
	VibrationFeedbackImpl cameraSession;
	StateMachine stateMachine;
	private GLSurfaceView cameraView;
	LiveViewRenderer renderer;
	WorkerHandle brightnessController;
	ProgressCircle progressBar;
	private FocusCircle focusCircle;
	@SuppressWarnings("WeakerAccess")
	BatteryView batteryView;
	@SuppressWarnings("WeakerAccess")
	DownloadArrowView downloadArrowView;
	/**
	 * True from onStart until onStop. It is set before event 8 is sent and cleared only after
	 * event 7, so code run for either event sees it as true.
	 */
	boolean started = false;

	/**
	 * Runs a DistanceUiUpdateRunnable later on the main thread through postToMain, instead of in
	 * the caller's thread.
	 */
	void postUiUpdate() {
		postToMain(new DistanceUiUpdateRunnable(this));
	}

	@Override
	protected final ActionMap createActionMap() {
		ActionMap actionMap = new ActionMap(101);

		actionMap.setAction(104, null);

		DistanceAnnounceRunnable announce = new DistanceAnnounceRunnable(this);
		actionMap.setAction(0, announce);
		actionMap.setAction(1, new RunThenCaptureRunnable(this, announce));

		return actionMap;
	}

	@Override
	public final void onFailed() {
		super.onFailed();
		stateMachine.sendEvent(12);
	}

	@Override
	public final int getScreenType() {
		return 100;
	}

	/**
	 * Registered for ACTION_SHUTDOWN at the end of onCreate and unregistered in onDestroy. Both
	 * happen only on the non-aborted path, the same path that creates stateMachine, which
	 * onDestroy uses as its guard.
	 */
	private BroadcastReceiver shutdownReceiver = new DistanceShutdownReceiver(this);
	// The inner state machine - init
	private State idleListener = new DistanceEmptyListener(this);

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		// When the base class aborts creation, nothing below runs and stateMachine stays null;
		// onDestroy then returns early.
		if (!isAborted()) {
			// Marks distance mode as used only the first time. The write goes through the
			// preference's own SharedPreferences editor, and apply() commits it asynchronously.
			if (!AppSettings.getInstance().distanceModeUsed.get()) {
				BooleanPreference preference = AppSettings.getInstance().distanceModeUsed;
				Boolean value = true;
				preference.put(preference.prefs.edit(), value).apply();
			}

			// View lookup, renderer creation and the WorkerHandle happen only while cameraView is
			// still null. Everything after this block depends on these views existing.
			if (cameraView == null) {
				setContentView(R.layout.distance);

				cameraView = (GLSurfaceView) findViewById(R.id.cameraStreamView);
				cameraView.setOnTouchListener(new PinchZoomTouchListener(this));
				// GLSurfaceView needs the ES 2.0 client version set before setRenderer is called.
				// Preserving the EGL context asks the view to keep GL resources across
				// onPause/onResume.
				cameraView.setEGLContextClientVersion(2);
				cameraView.setPreserveEGLContextOnPause(true);
				// These debug flags make GLSurfaceView check for a GL error and log every GL call.
				cameraView.setDebugFlags(GLSurfaceView.DEBUG_CHECK_GL_ERROR | GLSurfaceView.DEBUG_LOG_GL_CALLS);
				renderer = new LiveViewRenderer(cameraView);
				cameraView.setRenderer(renderer);
				// In WHEN_DIRTY mode a frame is drawn only when requestRender is called;
				// onModeCycle does this after changing the active processing.
				cameraView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

				ButtonBannerView slider = (ButtonBannerView) findViewById(R.id.slider);
				setupButtonBanner(slider, this);

				progressBar = (ProgressCircle) findViewById(R.id.progress_bar);
				focusCircle = (FocusCircle) findViewById(R.id.focus_circle);
				batteryView = (BatteryView) findViewById(R.id.battery);
				brightnessController = new WorkerHandle();

				downloadArrowView = (DownloadArrowView) findViewById(R.id.downloadArrow);

			}

			batteryView.active = true;

			buttonBanner.setButtons(BannerButton.BACK,
				BannerButton.SETTINGS,
				BannerButton.CAPTURE,
				BannerButton.DOWN,
				BannerButton.UP);
			buttonBanner.bringToFront();

			buttonBanner.listener = this;
			buttonBanner.collapse(false);

			// The same flag is set again in onResume, so it is raised after every resume as well.
			renderer.releaseRequested = true;

			cameraSession = new VibrationFeedbackImpl();

			if (wifiLocationService == null) {
				wifiLocationService = WifiConnectionManager.getInstance();
			}
			// Must come after the view lookup above, because it writes to downloadArrowView and
			// batteryView.
			refreshIndicators();

			// Each call registers (event, from-state, to-state), and one event number can lead to
			// different targets. For example, event 7 goes from capturingListener's state to
			// reviewListener's, but from focusingListener's state back to idleListener's.
			stateMachine = new StateMachine();

			// transitions: event, from state, to state
			stateMachine.addTransition(8, idleListener, focusingListener);
			stateMachine.addTransition(1, focusingListener, readyListener);
			stateMachine.addTransition(3, readyListener, capturingListener);
			stateMachine.addTransition(4, capturingListener, limitListener);
			stateMachine.addTransition(5, capturingListener, limitListener);
			stateMachine.addTransition(6, limitListener, capturingListener);
			stateMachine.addTransition(7, capturingListener, reviewListener);
			stateMachine.addTransition(7, focusingListener, idleListener);
			stateMachine.addTransition(8, reviewListener, capturingListener);
			stateMachine.addTransition(9, reviewListener, exitListener);
			stateMachine.addTransition(10, exitListener, capturingListener);

			// Event 2 leads to focusingListener's state from the ready, capturing, limit and exit
			// states, but from reviewListener's state it goes to idleListener's.
			stateMachine.addTransition(2, readyListener, focusingListener);
			stateMachine.addTransition(2, capturingListener, focusingListener);
			stateMachine.addTransition(2, limitListener, focusingListener);
			stateMachine.addTransition(2, reviewListener, idleListener);
			stateMachine.addTransition(2, exitListener, focusingListener);

			// Event 11, sent by onDestroy, returns ready, capturing, limit, review and exit states
			// to idleListener's state. No transition for it is registered from the idle or
			// focusing states.
			stateMachine.addTransition(11, readyListener, idleListener);
			stateMachine.addTransition(11, capturingListener, idleListener);
			stateMachine.addTransition(11, limitListener, idleListener);
			stateMachine.addTransition(11, reviewListener, idleListener);
			stateMachine.addTransition(11, exitListener, idleListener);

			// The machine starts in idleListener's state; onStart then sends event 8, which moves
			// it to focusingListener's state.
			stateMachine.start(idleListener);

			registerReceiver(shutdownReceiver, new IntentFilter(Intent.ACTION_SHUTDOWN));
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Scanning is resumed here and paused in onPause, so it is off between onPause and the
		// next onStart.
		wifiLocationService.setScanPaused(false);
		started = true;
		stateMachine.sendEvent(8);
	}

	@Override
	public void onResume() {
		super.onResume();

		// GLSurfaceView requires its onResume and onPause to mirror the activity's; the flag is
		// raised before the view resumes.
		renderer.releaseRequested = true;

		cameraView.onResume();
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Event 7 is sent while started is still true. From focusing it leads back to idle; from
		// capturing it leads to review.
		stateMachine.sendEvent(7);
		started = false;
	}

	@Override
	public void onPause() {
		super.onPause();

		cameraView.onPause();
		wifiLocationService.setScanPaused(true);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A null machine means onCreate was aborted, so there is nothing to tear down and the
		// receiver was never registered.
		if (stateMachine == null) {
			return;
		}
		stateMachine.sendEvent(11);

		brightnessController.release();

		// Three actions are added in this order: zoom to 1, a power-off timeout of 300, then a
		// ShutdownAction built from the controller and its handler. A single processNext starts
		// work on the queue, and the field is cleared so no other path reuses this controller.
		if (cameraController != null) {
			LensCommandQueue controller = cameraController;
			controller.commandQueue.add(new ZoomAction(1));
			controller.commandQueue.add(new PowerOffTimeoutAction(300));
			controller.commandQueue.add(new ShutdownAction(controller, controller.cameraHandler));
			controller.processNext();
			cameraController = null;
		} else {
			// With no controller, the service disconnects from the camera. It then returns to the
			// previous Wi-Fi only if the manager still reports a camera connection.
			wifiLocationService.disconnectFromCamera();

			WifiConnectionManager wifiConnectionManager = WifiConnectionManager.getInstance();

			if(wifiConnectionManager.isConnectedToCamera()) {
				wifiConnectionManager.connectToPreviousWifi();
			}
		}

		WifiConnectionManager manager = wifiLocationService;
		if (manager.callback == this) {
			manager.callback = null;
		}
		unregisterReceiver(shutdownReceiver);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (!isFinishing()) {
			switch (requestCode) {
				// Request code 103 is the one openSettings uses to start DistanceSettings.
				case 103:
					// Compares the colour scheme with the value openSettings saved just before
					// launching settings. The banner and indicators are redrawn only when the
					// scheme differs.
					if (AppSettings.getInstance().hasChanged(AppSettings.getInstance().colorScheme, this)) {
						// Then refresh the graphics (like battery indicator and arrows)
						buttonBanner.refresh();
						refreshIndicators();
					}

					// Result code 7 sends event 9, which is registered only from reviewListener's
					// state, leading to exitListener's state.
					if (resultCode == 7) {
						stateMachine.sendEvent(9);
					}
					break;
				default:
					break;
			}
			// Runs for every request code. The banner is kept expanded unless hideButtonBanner is
			// enabled, in which case an expanded banner is collapsed without animation.
			boolean fixed = !AppSettings.getInstance().hideButtonBanner.isEnabled();

			if (fixed) {
				if (!buttonBanner.expanded) {
					buttonBanner.expand();
				}

			} else if (buttonBanner.expanded) {
				buttonBanner.collapse(false);
			}
		}
	}

	@Override
	public final void onCameraConnected() {
		// Event 1 moves focusingListener's state to readyListener's.
		stateMachine.sendEvent(1);
	}

	@Override
	public final void onCameraDisconnected() {
		// Unlike onDestroy, this path queues no closing actions. It cancels pending commands,
		// unregisters the controller's handler from the camera SDK and deinitialises the manager,
		// then clears the field.
		brightnessController.release();

		if (cameraController != null) {
			LensCommandQueue controller = cameraController;
			controller.cancelAll();
			AofCamManager.MsgHandler_UnRegister(controller.cameraHandler);
			controller.camManager.Aof_deAofCamManager();
			cameraController = null;
		}

		WifiConnectionManager manager = wifiLocationService;
		Log.i(WifiConnectionManager.TAG, "disconnectedFromCamera");
		// Auto-connect is switched off before rejoining the previous Wi-Fi, and only if the
		// manager still reports a camera connection.
		manager.autoConnectEnabled = false;
		if (manager.isConnectedToCamera()) {
			manager.connectToPreviousWifi();
		}
		postToMain(new DistanceStopRunnable(this));
	}

	/**
	 * Although declared after onCreate, this and the other State fields are instance field
	 * initializers. They are therefore assigned during construction and are non-null when onCreate
	 * builds the transition table.
	 */
	private State focusingListener = new DistanceSearchListener(this);

	@Override
	public final void onStart2() {
		Log.i(TAG, "Camera Ready");
		// Event 3 moves readyListener's state to capturingListener's.
		stateMachine.sendEvent(3);
	}

	@Override
	public final void onPause2() {
		onCameraDisconnected();
	}

	/**
	 * Tells the user that the camera is being looked for.
	 */
	void announceParkLens() {
		AppInitializer.getInstance().announce(CommonApplication.getTextProvider().getMessage(R.string.distance_searching));
	}

	private State readyListener = new DistanceStartListener(this);

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// In the EXIT activity state every touch is consumed without dispatch. Otherwise the
		// gesture handler sees each event before normal view dispatch.
		if (state == ActivityState.EXIT) {
			return true;
		}
		gestureHandler.track(ev);
		return super.dispatchTouchEvent(ev);
	}

	@Override
	protected final GestureHandler createGestureHandler() {
		return new BasicGestureHandler(this, this);
	}

	@Override
	public final void onModeCycle(boolean left) {
		// In exitListener's state, cycling only plays the limit beep. Otherwise it acts only when
		// the processing list is loaded: it moves the active entry, rebinds the toast controls and
		// requests a redraw, which WHEN_DIRTY mode needs to show the change.
		if (stateMachine.current == exitListener) {
			soundPlayer.play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}

		ImageProcessingList processings = AppSettings.getInstance().getProcessingList();
		if (processings.loaded) {
			processings.moveActive(left);
			processings.bindControls(toast);
			cameraView.requestRender();
			soundPlayer.play(BeepType.CHANGE_VALUE);
		}

	}

	@Override
	public final void onZoomChanged(boolean up) {
		// unused
	}

	@Override
	public final void onPan(int pointersCount, float dx, float dy) {
		// unused
	}

	@Override
	public final void openSettings() {
		// Event 10 is sent before settings open; from exitListener's state it leads to
		// capturingListener's. The colour scheme is saved so onActivityResult can detect a change,
		// and showBrightness tells the settings screen whether the WorkerHandle currently has a
		// worker.
		stateMachine.sendEvent(10);

		AppSettings.getInstance().save(AppSettings.getInstance().colorScheme, this);

		Intent settingIntent = new Intent(this, DistanceSettings.class);
		settingIntent.putExtra("showBrightness", brightnessController.hasWorker());
		startActivityForResult(settingIntent, 103);
	}

	private State capturingListener = new DistanceCommandListener(this);
	private State limitListener = new DistanceStateListener(this);
	private State reviewListener = new DistanceMonitorListener(this);
	private State exitListener = new DistanceTestListener(this);

	@Override
	public void onBackPressed() {
		// Back sends event 10 from exitListener's state, is refused with a limit beep in
		// limitListener's state, and otherwise falls through to the default handling.
		if (stateMachine.current == exitListener) {
			stateMachine.sendEvent(10);

		} else if (stateMachine.current == limitListener) {
			soundPlayer.play(BeepType.BEEP_LIMIT_REACHED);

		} else {
			super.onBackPressed();
		}
	}

	@Override
	public final void requestCapture() {
		// If the storage check fails, nothing happens. Otherwise event 4 moves capturingListener's
		// state to limitListener's.
		if (StorageSpaceChecker.hasFreeSpace(true)) {
			stateMachine.sendEvent(4);
		}
	}

	@Override
	public final void onCaptureStart() {
		// The shutter beep and event 5 (capturing to limit) both happen only when the storage
		// check, called here with false, passes.
		if (StorageSpaceChecker.hasFreeSpace(false)) {
			soundPlayer.play(BeepType.CAMERA_SHUTTER);
			stateMachine.sendEvent(5);
		}
	}

	@Override
	public final void onCaptureStop() {
		DownloadArrowView arrowView = downloadArrowView;
		arrowView.setVisibility(View.VISIBLE);
		// An animation already running is left alone. A new one starts with no delay from an
		// offset of minus one arrow height.
		if (!arrowView.animator.isStarted()) {
			arrowView.animatedOffset = (float) -arrowView.arrowHeight;
			arrowView.animator.setStartDelay(0L);
			arrowView.animator.start();
		}
	}

	@Override
	public final void onDoubleTap(MotionEvent e) {
		// The banner gets the double tap first; a capture is requested only if it did not handle
		// the touch.
		if (!buttonBanner.handleTouch(e)) {
			requestCapture();
		}
	}

	@Override
	public final void onSingleTap(MotionEvent event) {
		int x = (int) event.getX();
		int y = (int) event.getY();

		// Taps set focus only in capturingListener's state, and only outside the banner.
		if (stateMachine.current == capturingListener && !buttonBanner.containsPoint(x, y)) {
			Rect visibleRect = renderer.getVisibleRect();

			if (visibleRect.contains(x, y)) {
				// only set the focus inside the visible rect
				LensCommandQueue controller = cameraController;
				float touchX = x;
				float touchY = y;
				// Converts the tap to a 0..1 fraction of the visible rect, in float because touchX
				// and touchY are floats. Example: a rect with left=100, top=50 and size 800x600,
				// tapped at (500, 350), gives (0.5, 0.5).
				float relativeX = (touchX - visibleRect.left) / visibleRect.width();
				float relativeY = (touchY - visibleRect.top) / visibleRect.height();
				// The focus action is queued and processNext is called at once to run the queue.
				controller.commandQueue.add(new TouchFocusAction(controller.callback, relativeX, relativeY));
				controller.processNext();

				FocusCircle circle = focusCircle;
				// Cancels any running fade so that the alpha of 1 and the red stroke of width 10
				// stay visible. The translation centres the circle on the tap, using integer
				// halves of its size.
				circle.animate().cancel();
				circle.setAlpha(1.0F);
				((GradientDrawable) circle.getBackground()).setStroke(10, Color.RED);
				circle.setTranslationX(x - circle.getWidth() / 2);
				circle.setTranslationY(y - circle.getHeight() / 2);
				circle.setVisibility(View.VISIBLE);
			}
		}
	}

	@Override
	public final void onStop2() {
		FocusCircle circle = focusCircle;
		((GradientDrawable) circle.getBackground()).setStroke(10, Color.GREEN);
		circle.fadeOut();
	}

	@Override
	public final void onReset() {
		focusCircle.fadeOut();
		soundPlayer.play(BeepType.BEEP_LIMIT_REACHED);
	}

	@Override
	public final void onUpPressed(int id) {
		// Banner buttons map to events 100 (up pressed), 101 (up held), 102 (down pressed), 103
		// (down held) and 104 (release); the id argument is not used.
		stateMachine.sendEvent(100);
	}

	@Override
	public final void onDownPressed(int id) {
		stateMachine.sendEvent(102);
	}

	@Override
	public final void onUpHeld(int id) {
		stateMachine.sendEvent(101);
	}

	@Override
	public final void onDownHeld(int id) {
		stateMachine.sendEvent(103);
	}

	@Override
	public final void onButtonReleased() {
		stateMachine.sendEvent(104);
	}

	@Override
	public final void onTransferIdle() {
		// no reaction on this command
	}

	@Override
	public final void onZoomIn() {
		// Zoom gestures become events 200 (in) and 201 (out).
		stateMachine.sendEvent(200);
	}

	@Override
	public final void onZoomOut() {
		stateMachine.sendEvent(201);
	}

	/**
	 * Saves the captured image and shows a reduced copy of it on the renderer.
	 *
	 * @param bmp the captured {@link Bitmap} instance
	 */
	@Override
	public final void onPreviewFrame(final Bitmap bmp) {
		// Makes a quarter-size copy with filtering off, e.g. 1920x1080 becomes 480x270. It is
		// taken before bmp is recycled below, so the renderer gets its own bitmap.
		Bitmap previewBitmap = Bitmap.createScaledBitmap(bmp, bmp.getWidth() / 4, bmp.getHeight() / 4, false);
		renderer.onFrame(new CameraFrameCallback(previewBitmap, -1L, -1, this));

		File imageDir = new File(IrisApplication.getDistanceFolder());

		boolean isCreated = imageDir.exists();
		// mkdirs is tried only when the folder is missing; if that fails, no file is written.
		if (isCreated || imageDir.mkdirs()) {
			// Gets the next free name in the folder, with the prefix DIST and the suffix .jpg; the
			// JPEG is written before the full-size bitmap is recycled.
			String imageFileName = ImageFileNamer.nextFileName(imageDir, "DIST", "", ".jpg");
			BitmapSaver.saveJpeg(bmp, imageFileName);

			// Recycle the bitmap (for memory)
			bmp.recycle();

			// The media scan runs after the file has been written.
			MediaNotifier.scan(new File(imageFileName));
		} else {
			Log.e(TAG, "Bitmap was not saved because the folder doesn't exists");
		}
	}

	@Override
	public final void offerBitmap(final Bitmap bmp) {
		// Offered bitmaps are recycled at once and not used.
		bmp.recycle();
	}

	@Override
	public final void onCaptureError() {
		// Event 6 moves limitListener's state back to capturingListener's. onCaptureReset sends
		// the same event and also shows a failure toast.
		stateMachine.sendEvent(6);
	}

	@Override
	public final void onCaptureReset() {
		stateMachine.sendEvent(6);
		toast.show(CommonApplication.getStrings().getMessage(R.string.distance_capture_failed),
			MessageDuration.SHORT, MessageStyle.CENTERED);
	}

	@Override
	public final void scrollDown() {
		// Restarts scanning only while not connected to the camera. onWifiUnavailable restarts it
		// unconditionally.
		if (!wifiLocationService.isConnectedToCamera()) {
			Log.i(TAG, "Connect To Camera Re-Start Scan");
			wifiLocationService.restartScan();
		}
	}

	@Override
	public final void onWifiUnavailable() {
		wifiLocationService.restartScan();
	}

	private void refreshIndicators() {
		ColorScheme palette = AppSettings.getInstance().colorScheme.getCurrentScheme();
		DownloadArrowView arrowView = downloadArrowView;
		arrowView.colorPalette = palette;
		ArgbEvaluator evaluator = new ArgbEvaluator();
		// Mixes a colour 20% of the way from the foreground toward the background, so it stays
		// close to the foreground. Both arrow paints use it before the gradient and battery view
		// are refreshed.
		int w = ((Integer) evaluator.evaluate(0.2F, palette.foregroundColor, palette.backgroundColor));
		arrowView.strokePaint.setColor(w);
		arrowView.squarePaint.setColor(w);
		arrowView.updateGradient();
		batteryView.refresh();
	}

}
