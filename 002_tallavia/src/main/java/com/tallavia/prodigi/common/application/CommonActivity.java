package com.tallavia.prodigi.common.application;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageStyles;
import com.tallavia.prodigi.common.preferences.ExternalPreferences;
import com.tallavia.prodigi.common.preferences.ExternalPreferencesListener;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.system.AudioVolumeController;
import com.tallavia.prodigi.common.system.HardwareKeyHandler;
import com.tallavia.prodigi.common.system.KeyEventDispatcher;
import com.tallavia.prodigi.common.system.KeyEventListener;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.VirtualBackButtonView;
import com.tallavia.prodigi.common.ui.gesture.GestureHandler;
import com.tallavia.prodigi.common.ui.navigation.ClickReleaseTask;
import com.tallavia.prodigi.common.ui.navigation.NavigationController;
import com.tallavia.prodigi.common.ui.navigation.NavigationListener;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.lang.ref.WeakReference;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Base activity that tracks the resumed instance, routes hardware keys to the shared
 * KeyEventDispatcher, and runs numbered actions from its ActionMap on each resume.
 */
public abstract class CommonActivity extends Activity implements ScrollListener, ExternalPreferencesListener,
		KeyEventListener, NavigationListener {

	/** Tag printed in all log messages, mostly for filtering. */
	final String logTag = CommonActivity.class.getName() + " ("
			+ getClass().getSimpleName() + ")";

	/**
	 * The currently resumed activity, if any.
	 */
	public static CommonActivity current = null;

	/**
	 * Set when this activity launches another one, so that the following
	 * onUserLeaveHint is not taken as the user leaving the application.
	 */
	public boolean launchingActivity = false;

	/**
	 * The main thread. Use this to know if the main thread is currently running
	 * (can allow to run code immediately instead of posting).
	 * 
	 * @see #postToMain
	 */
	private static Thread mainThread;

	/**
	 * Lifecycle state of this activity.
	 */
	public ActivityState state = ActivityState.INIT;

	/**
	 * The same state under the name that subclasses read; setState keeps both.
	 */
	public ActivityState activityState = ActivityState.INIT;

	/**
	 * Shared by all activities: the action run on the next onPostResume. 1 runs action 1 after a
	 * 1000 ms delay. Any other value runs at once, and unmapped values fall back to action 0.
	 */
	public static int pendingAction = 0;

	private Timer homeTimer;
	private ActionMap actionMap;

	protected static Handler mainHandler;

	/**
	 * The sound player, also under the names that subclasses use.
	 */
	public BeepPlayer preferenceStore;
	public BeepPlayer soundPlayer;
	public BeepPlayer beepPlayer;
	protected BeepPlayer audioFeedback;
	public NavigationController navigationController;

	/**
	 * The on-screen message sink, also under the names that subclasses use.
	 */
	public OsdMessageSink messagePresenter;
	public OsdMessageSink messageDisplay;
	public OsdMessageSink messageView;
	public OsdMessageSink toast;

	/**
	 * The button banner added by addButtonBanner, also under the names that subclasses use.
	 */
	public ButtonBannerView banner;
	public ButtonBannerView buttonBanner;
	public ButtonBannerView buttonBar;
	public ButtonBannerView buttonController;
	protected ScrollListener bannerListener;

	/**
	 * The screen's gesture handler from createGestureHandler, also under the names that subclasses
	 * use; a plain one when the screen makes none.
	 */
	protected GestureHandler touchTracker;
	protected GestureHandler touchHandler;
	protected GestureHandler gestureHandler;
	protected GestureHandler interactionTracker;

	/**
	 * 1 while the screen takes no reading command.
	 */
	protected int inputState = 0;

	/**
	 * Runs the action mapped to key, or action 0 when none is mapped. It then replaces
	 * pendingAction with the map's result code, which is what the next resume runs.
	 */
	public final void runAction(final int key) {
		Runnable action = actionMap.actions.get(key);
		if (action == null) {
			action = actionMap.actions.get(0);
		}
		action.run();
		pendingAction = actionMap.resultCode;
	}

	/**
	 * Called when the user leaves the application. Cancels a delayed start still waiting and makes
	 * the next resume wait 1000 ms before running action 1.
	 */
	public void onFailed() {
		if (homeTimer != null) {
			homeTimer.cancel();
			homeTimer = null;
		}
		pendingAction = 1;

		MessageStyles.current().resetAll();
	}

	protected abstract ActionMap createActionMap();

	/**
	 * Hides the system bars on the PGI-400.
	 * 
	 * @param content
	 *            The view whose system UI visibility is changed.
	 */
	public void hideAndroidApplicationBar(View content) {

		// Hides the android application bar for the pgi400.
		if (CommonApplication.isPgi400Device) {
			// Sticky immersive mode lets the bars come back only briefly after a swipe.
			content.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
					| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode,
			final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result codes pass a request down the back stack. -66 sends this activity home. -44
		// finishes it with the same code, so its own caller reacts in turn. Other codes are
		// ignored.
		switch (resultCode) {
		case -66:
			Log.i(logTag, "onActivityResult -> Return to Home");
			returnHome();
			break;
		case -44:
			setResult(resultCode);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The application crashed: finish right away.
		if (this.checkCrashState()) {
			Log.e(logTag,
					"Crash detected by " + this.getClass().getSimpleName()
							+ ", restarting application.");
			// super.finish() skips the finish() override, which would overwrite CRASHED with EXIT.
			super.finish(); // Don't call finish()
		} else {
			if (getIntent().hasExtra("preferencesExtra")) {
				PreferenceRegistry
						.getInstance().restore(
								getIntent().getBundleExtra(
										"preferencesExtra"));

				PreferenceRegistry.getInstance().changeNotifier.notifyListeners();

				// Removed after restoring so the same intent does not restore the bundle again.
				getIntent().removeExtra("preferencesExtra");
			}

			refreshCommon();

			// Created by the first activity only. onCreate runs on the main thread, so both the
			// handler and mainThread refer to it.
			if (mainHandler == null) {
				mainHandler = new Handler();
				mainThread = Thread.currentThread();
			}

			final Window window = this.getWindow();

			// Dismiss the keyguard while this activity is shown.
			window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);

			this.preferenceStore = BeepPlayer.getInstance();
			this.soundPlayer = this.beepPlayer = this.audioFeedback = this.preferenceStore;

			this.messagePresenter = new OsdMessageSink();
			this.messageDisplay = this.messageView = this.toast = this.messagePresenter;

			// Must exist before onPostResume, which runs actions from it.
			this.actionMap = createActionMap();

			this.navigationController = new NavigationController(this, this);

			final GestureHandler gestures = createGestureHandler();
			this.touchTracker = this.touchHandler = this.gestureHandler = this.interactionTracker =
					gestures != null ? gestures : new GestureHandler();

			this.setState(ActivityState.READY);

			PreferenceRegistry.getInstance().changeNotifier.notifyListeners();
		}
	}

	/**
	 * If the crash state is detected, transfer the knowledge down.
	 */
	public boolean checkCrashState() {
		if (CommonApplication.isCrashed || this.state == ActivityState.CRASHED) {
			this.setState(ActivityState.CRASHED);
			return true;
		}
		return false;
	}

	@Override
	protected void onStart() {
		super.onStart();

		boolean waitOnExternalPrefs = false;

		if (this.getApplication() instanceof ExternalApplication) {
			final ExternalApplication application = (ExternalApplication) CommonActivity.this
					.getApplication();
			final ExternalPreferences externalPreferences = application.externalPreferences;
			// Waits unless the external preferences are loaded and no request is outstanding.
			// While waiting, onPreferencesLoaded is left to the external preferences listener.
			waitOnExternalPrefs = !(externalPreferences.ready
					&& externalPreferences.request == null);

			if (waitOnExternalPrefs) {
				application.externalPreferences.setListener(this);
			}
		}

		if (!waitOnExternalPrefs) {
			onPreferencesLoaded();
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		if (CommonApplication.isPgi400Device) {
			// This is to overlap the android system bar
			ViewGroup rootView = ((ViewGroup) this.getWindow().getDecorView());
			// The decor view's first child is the content root that receives the immersive flags.
			this.hideAndroidApplicationBar(rootView.getChildAt(0));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Set on resume, not on create, so getCurrent follows the foreground activity.
		current = this;
		// A message asked for as the screen before closed shows here while it lasts.
		OsdMessageSink.showOn(this);

		this.setState(ActivityState.READY);

		// Make sure the input manager is getting events.
		// Filter any messages to be run upon resume.

		final KeyEventDispatcher inputManager = CommonApplication
				.getInputManager();

		// Weak so the dispatcher does not keep a finished activity alive.
		inputManager.listener = new WeakReference<KeyEventListener>(this);

		// Drops messages and key presses queued for the previous activity so they do not reach
		// this one.
		inputManager.handler.removeCallbacksAndMessages((Object) null);

		inputManager.pendingKeyPresses.clear();

		// InputManager -- start listening to hardware
		if (!(inputManager.hardwareHandler instanceof HardwareKeyHandler)) {
			// Installed once, then reused by every later activity.
			inputManager.hardwareHandler = new HardwareKeyHandler();
		}

		inputManager.hardwareHandler.setListener(inputManager.listener);

		// Drop any pending long press tasks.
		inputManager.pendingLongPressTasks.clear();

	}

    /**
     * Called after <code>onResume</code>.
     */
    @Override
    protected void onPostResume() {
        super.onPostResume();
        // After onFailed, action 1 runs 1000 ms later on the Timer thread, not on the main thread.
        // onPause cancels it if the activity goes away first.
        if (pendingAction == 1) {
	        final TimerTask proceedAction = new DelayedStartTask(this);
			homeTimer = new Timer();
			homeTimer.schedule(proceedAction, 1000);
		} else {
			this.runAction(pendingAction);
		}
    }

	@Override
	protected void onPause() {
		super.onPause();
		this.setState(ActivityState.EXIT);
		// Cancelled so a delayed start never fires for an activity that is no longer in front.
		if (homeTimer != null) {
			homeTimer.cancel();
			homeTimer = null;
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// The next activity may already have resumed and replaced current. Clearing it
		// unconditionally would lose the foreground activity.
		if (current == this) {
			current = null;
		}
	}

	/**
	 * Marks the activity as exiting before finishing it.
	 */
	@Override
	public void finish() {
		this.setState(ActivityState.EXIT);
		super.finish();
	}

	/**
	 * Looks up the current activity.
	 * 
	 * @return The current running activity (if any)
	 */
	public static CommonActivity getCurrent() {
		return current;
	}

	public static CommonActivity getCurrentActivity() {
		return current;
	}

	public static CommonActivity getActivity() {
		return current;
	}

	public static CommonActivity getInstance() {
		return current;
	}

	@Override
	public void startActivity(final Intent intent) {
		// Flags the launch so the onUserLeaveHint that follows is not treated as leaving the
		// application.
		this.launchingActivity = true;
		setState(ActivityState.EXIT);
		super.startActivity(intent);
	}

	@Override
	public void startActivityForResult(final Intent intent,
			final int requestCode) {
		this.launchingActivity = true;
		setState(ActivityState.EXIT);
		super.startActivityForResult(intent, requestCode);
	}

	/**
	 * Convenience shortcut to post a Runnable -- if not in the main thread --
	 * to the main handler.
	 * 
	 * @param toExecute
	 *            The code to run in the UI thread, might be run immediately if
	 *            we are on the main thread.
	 */
	public static void runOnMainThread(final Runnable toExecute) {
		postToMain(toExecute);
	}

	public static void postToMain(final Runnable toExecute) {
		// The order matters. The synchronous flag wins first. Next comes the main handler, which
		// runs inline when already on the main thread. Then BasicActivity.currentActivity, and
		// last a fresh main-looper handler.
		if (CommonApplication.runSynchronously) {
			toExecute.run();
		} else if (mainHandler != null) {
			if (Thread.currentThread().equals(mainThread)) {
				toExecute.run();
			} else {
				mainHandler.post(toExecute);
			}
		} else if (BasicActivity.currentActivity != null) {
			BasicActivity.currentActivity.runOnUiThread(toExecute);
		} else {
			Log.w(CommonActivity.class.getName(), "No handler to post runnable");
			new Handler(Looper.getMainLooper()).post(toExecute);
		}
	}

	/**
	 * Convenience shortcut to post a Runnable to the main handler with a delay
	 * of five seconds.
	 * 
	 * @param toExecute
	 *            The code to run in the UI thread.
	 */
	public static void postDelayedToMain(final Runnable toExecute) {
		// Always delays 5000 ms, even when called from the main thread.
		postDelayedToMain(toExecute, 5000);
	}

	/**
	 * Posts a Runnable to the main handler with the given delay in milliseconds.
	 */
	public static void postDelayedToMain(final Runnable toExecute, final int delay) {
		if (mainHandler != null) {
			mainHandler.postDelayed(toExecute, delay);
		} else {
			Log.w(CommonActivity.class.getName(), "No handler to post runnable");
			new Handler(Looper.getMainLooper()).postDelayed(toExecute, delay);
		}
	}

	public static void runDelayed(final Runnable toExecute, final int delay) {
		postDelayedToMain(toExecute, delay);
	}

	/**
	 * Special method called when the user presses the Home button or otherwise
	 * "gets away" from the app.
	 */
	@Override
	protected void onUserLeaveHint() {
		// Called from starting another activity in this class.
		if (this.launchingActivity) {
			// Reset so only one hint is absorbed per launch; the next one counts as leaving.
			this.launchingActivity = false;
		} else {
			// Here navigating via Home.
			Log.i(logTag, "Exiting application");
			this.onFailed();
		}
	}

	public void onCameraConnected() {
	}

	public void onCameraDisconnected() {
	}

	/**
	 * @return True when onCreate found the crash state and finished the activity, so that a
	 *         subclass skips its own set-up.
	 */
	public final boolean isAborted() {
		return this.state == ActivityState.CRASHED;
	}

	public final boolean isClosing() {
		return isAborted();
	}

	public final boolean isExiting() {
		return isAborted();
	}

	public final boolean isInitBlocked() {
		return isAborted();
	}

	public final boolean isSetupSkipped() {
		return isAborted();
	}

	/**
	 * Reloads the preferences and refreshes the activity if any of them
	 * changed.
	 */
	@Override
	public void onPreferencesLoaded() {
		PreferenceRegistry.getInstance().changeNotifier.notifyListeners();
		// Both reloads run before the check, so neither is skipped when the other reports a
		// change.
		final boolean bgReload = PreferenceRegistry
				.getInstance().reload(
						PreferenceRegistry
								.getInstance().backgroundPreference, this.lock);
		final boolean textReload = PreferenceRegistry
				.getInstance().reload(
						PreferenceRegistry
								.getInstance().textPreference, this.lock);
		refreshCommon();

		if (bgReload || textReload) {
			// Reached only when a reload reported a change; onStart2 then runs on the UI thread.
			runOnUiThread(new DeferredCallback(this));
		}
	}

	public void onStart2() {
		// Base class does nothing!
	}

	/**
	 * Long press of back: the screen's settings.
	 */
	@Override
	public void onBackLongPress() {
		openSettings();
	}

	/**
	 * Hooks that menu and download screens fill; empty in the base class.
	 */
	public void refreshMenu() {
	}

	public void repeatCurrentItem() {
	}

	protected void refreshScreen() {
	}

	public int getScreenType() {
		return 0;
	}

	/**
	 * Told of a new battery state by BatteryEventReceiver.
	 * 
	 * @return true if the screen showed it itself
	 */
	public boolean onBatteryChanged(final int level, final boolean isCharging, final boolean chargeStateChanged) {
		return false;
	}

	/**
	 * Told by BatteryEventReceiver that the battery state is unknown again.
	 */
	public void refreshBattery() {
	}

	/**
	 * Called by BatteryEventReceiver when charging begins.
	 */
	public static void resetBatteryWarning() {
	}

	public void onPause2() {
	}

	public VirtualBackButtonView addVirtualBackButton() {
		final View selector = this.getLayoutInflater().inflate(
				LayoutIds.virtual_back_button, null);
		// Inflated without a parent and stretched over the whole window, on top of the existing
		// content.
		this.addContentView(selector, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		final VirtualBackButtonView backButton = (VirtualBackButtonView) selector
				.findViewById(ViewIds.virtual_back_button);
		// A long press calls onZoomOut, like the settings banner button.
		backButton.setOnLongClickListener(new SettingsLongClickListener(this));
		backButton.applyTheme();
		return backButton;
	}

	/**
	 * The gesture handler of this screen, made once in onCreate; none in the base class.
	 */
	protected GestureHandler createGestureHandler() {
		return null;
	}

	/**
	 * A key that zooms (volume up) is pressed, or repeats while held: count is the repeat count,
	 * 0 for the first press. Nothing in the base class.
	 */
	public void onHoldStart(final int count) {
	}

	/**
	 * The same for the key that zooms the other way (volume down).
	 */
	public void onHoldEnd(final int count) {
	}

	/**
	 * The held key is released.
	 */
	public void onHoldRelease() {
	}

	/**
	 * The read button: nothing in the base class.
	 */
	public void doReadActions() {
	}

	/**
	 * The save button, the read button's long press: nothing in the base class.
	 */
	public void doReadLongPressActions() {
	}

	/**
	 * The position of the screen's content changed; nothing in the base class.
	 */
	protected void onScrollChanged(final int position) {
	}

	/**
	 * @return the inactivity delay of this screen, in tenths of a second
	 */
	public int getIdleTimeout() {
		return 100;
	}

	/**
	 * Takes a button banner of the screen's own layout as the screen's banner, as addButtonBanner
	 * does with the library's.
	 */
	public final ButtonBannerView setupButtonBanner(final ButtonBannerView banner,
			final ScrollListener scrollListener) {
		banner.applyTheme();
		banner.scrollListener = new ButtonBannerListener(this);
		this.bannerListener = scrollListener;
		this.banner = this.buttonBanner = this.buttonBar = this.buttonController = banner;
		return banner;
	}

	public final ButtonBannerView addButtonBanner(final ScrollListener scrollListener,
			final BannerButton... buttons) {
		final View selector = this.getLayoutInflater().inflate(
				LayoutIds.button_banner, null);

		this.addContentView(selector, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));

		// Looked up from the activity, so if a banner was added before, the first view with this
		// id wins.
		final ButtonBannerView banner = (ButtonBannerView) this.findViewById(ViewIds.button_banner);
		banner.setButtons(buttons);
		banner.applyTheme();
		// The banner's own scroll callbacks go through ButtonBannerListener to scrollListener,
		// which must not be null.
		banner.scrollListener = new ButtonBannerListener(this);
		this.bannerListener = scrollListener;
		this.banner = banner;
		this.buttonBanner = this.buttonBar = this.buttonController = banner;
		return banner;
	}

	public void onButtonBannerClicked(final View view) {
		// Mark a click as pending and release it after a short delay
		NavigationController nav = navigationController;
		// The flag is set and any earlier release removed before the readiness check. So every
		// click, even an ignored one, keeps clickPending set until 500 ms after the last press.
		nav.clickPending = true;
        nav.handler.removeCallbacksAndMessages((Object)null);
        nav.handler.postDelayed(new ClickReleaseTask(nav), 500);
        if (!navigationController.isReady()) return;
        final int id = view.getId();
        final com.tallavia.prodigi.common.ui.ButtonBannerListener listener = banner != null ? banner.listener : null;
        if (listener != null && (id == ViewIds.settings_button || id == ViewIds.capture_button
                || id == ViewIds.up_button || id == ViewIds.down_button)) {
            // A click is a press and its release.
            if (id == ViewIds.settings_button) {
                listener.openSettings();
            } else if (id == ViewIds.capture_button) {
                listener.requestCapture();
            } else {
                if (id == ViewIds.up_button) {
                    listener.onUpPressed(id);
                } else {
                    listener.onDownPressed(id);
                }
                listener.onButtonReleased();
            }
        } else if (id == ViewIds.banner_button) {
            toggleBanner();
        } else if (id == ViewIds.up_button) {
            Log.i(this.logTag, "Up Button Pressed");
            if (banner != null && banner.gestureListener != null) {
                // A slider's up: one step of a hold toward the start, then its release.
                banner.gestureListener.onHoldStart(0);
                banner.gestureListener.onSwipeUp(0);
                this.onHoldRelease();
            } else {
                // The up button maps to onCaptureReset on the banner's scroll listener.
                this.bannerListener.onCaptureReset();
            }
        } else if (id == ViewIds.down_button) {
            Log.i(this.logTag, "Down Button Pressed");
            if (banner != null && banner.gestureListener != null) {
                banner.gestureListener.onHoldEnd(0);
                banner.gestureListener.onSwipeDown(0);
                this.onHoldRelease();
            } else {
                this.bannerListener.scrollDown();
            }
        } else if (id == ViewIds.back_button) {
            Log.i(this.logTag, "Back Button Pressed");
            this.onBackPressed();
        } else if (id == ViewIds.settings_button) {
            Log.i(this.logTag, "Settings Button Pressed");
            // A banner with its own actions takes the settings button.
            if (banner != null && banner.actionListener != null) {
                banner.actionListener.onSettingsPressed();
            } else {
                this.onZoomOut();
            }
        } else if (id == ViewIds.light_button ||
                id == ViewIds.light_alt_button) {
            Log.i(this.logTag, "Light Button Pressed");
            this.onLightButton();
        } else if (id == ViewIds.capture_button) {
            Log.i(this.logTag, "Capture Button Pressed");
            this.onCaptureAction();
        } else if (id == ViewIds.read_button) {
            Log.i(this.logTag, "Read Button Pressed");
            this.doReadActions();
        } else if (id == ViewIds.save_button) {
            Log.i(this.logTag, "Save Button Pressed");
            this.doReadLongPressActions();
        } else if (id == ViewIds.table_of_content_button) {
            Log.i(this.logTag, "Table of Content Button Pressed");
        }
	}

	/**
	 * Input manager stuff
	 */
	@Override
	public final boolean onKeyDown(final int keyCode, final KeyEvent event) {
		final KeyEventDispatcher dispatcher = CommonApplication
				.getInputManager();
		// On the PGI-400 only device 0 counts as the main input; on other devices every key does.
		final boolean isMainInput = event.getDeviceId() == (CommonApplication.isPgi400Device ? 0
				: event.getDeviceId());

		if (dispatcher.listener.get() == null) {
			// Input manager isn't being used! Just quit.
			return super.onKeyDown(keyCode, event);
		}

		// Make sure the previous key times are smaller than the current press.
		if (KeyEventDispatcher.lastBackKeyTime == -1
				|| KeyEventDispatcher.lastSelectKeyTime == -1) {
			// Seeds both times 250 ms before this event while either is still unset. For example,
			// an event at 10000 ms gives 9750.
			KeyEventDispatcher.lastSelectKeyTime = KeyEventDispatcher.lastBackKeyTime = event
					.getEventTime() - 250;
		}

		boolean done;

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
		case KeyEvent.KEYCODE_VOLUME_DOWN:
		case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
		case KeyEvent.KEYCODE_NUMPAD_ADD:

			// Marks a volume key as held; back presses are ignored until a volume key is released.
			dispatcher.backLongPressPending = true;

			final Long lastOccurrence = dispatcher.keyDownTimes.get(keyCode,
					Long.valueOf(0));

			// The first down is handled. A repeat passes only when its event time is over 100 ms
			// past the last handled one; repeats in between are consumed without action.
			if (event.getRepeatCount() == 0) {
				dispatcher.keyDownTimes.put(keyCode, event.getEventTime());
				break;
			} else if (event.getEventTime() > lastOccurrence + getKeyRepeatDelay()) {
				dispatcher.keyDownTimes.put(keyCode, event.getEventTime());
				break;
			}
			done = true;
			return done || super.onKeyDown(keyCode, event);
		default:
			break;
		}

		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// The main input's volume up zooms in, as on its release below.
			if (isMainInput) {
				onHoldStart(event.getRepeatCount());
			} else {
				onHoldEnd(event.getRepeatCount());
			}
			dispatcher.hardwareHandler.onVolumeUpPressed(isMainInput);
			done = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			if (isMainInput) {
				onHoldEnd(event.getRepeatCount());
			} else {
				onHoldStart(event.getRepeatCount());
			}
			dispatcher.hardwareHandler.onVolumeDownPressed(isMainInput);
			done = true;
			break;
		case KeyEvent.KEYCODE_NUMPAD_ADD:
			onIncrease(event.getRepeatCount());
			done = true;
			break;
		case KeyEvent.KEYCODE_NUMPAD_SUBTRACT:
			onDecrease(event.getRepeatCount());
			done = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			if (!dispatcher.backLongPressPending) {
				// Long-press threshold for back is 750 ms.
				dispatcher.onKeyDown(event, 750);
			}
			done = true;
			break;
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			// A fresh Enter press while an Enter long-press task is still pending sets backHandled
			// instead of starting another press. Otherwise the threshold is 500 ms.
			if (dispatcher.pendingLongPressTasks.get(KeyEvent.KEYCODE_NUMPAD_ENTER) != null
					&& event.getRepeatCount() == 0) {
				dispatcher.backHandled = true;
			} else {
				dispatcher.onKeyDown(event, 500);
			}
			done = true;
			break;
		default:
			done = false;
			break;
		}
		return done || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(final int keyCode, final KeyEvent event) {
		final KeyEventDispatcher dispatcher = CommonApplication
				.getInputManager();
		final boolean isMainInput = event.getDeviceId() == (CommonApplication.isPgi400Device ? 0
				: event.getDeviceId());

		if (dispatcher.listener.get() == null) {
			// Input manager isn't being used! Just quit.
			return super.onKeyUp(keyCode, event);
		}

		boolean done;
		switch (keyCode) {
		case KeyEvent.KEYCODE_VOLUME_UP:
			// Releasing either volume key re-enables back presses.
			dispatcher.backLongPressPending = false;
			onHoldRelease();
			dispatcher.hardwareHandler.onVolumeReleasedUp(isMainInput);
			done = true;
			break;
		case KeyEvent.KEYCODE_VOLUME_DOWN:
			dispatcher.backLongPressPending = false;
			onHoldRelease();
			dispatcher.hardwareHandler.onVolumeReleasedDown(isMainInput);
			done = true;
			break;
		case KeyEvent.KEYCODE_BACK:
			dispatcher.onKeyUp(event);
			// Recorded on release; onKeyDown reseeds these only while one is still -1.
			KeyEventDispatcher.lastBackKeyTime = event.getEventTime();
			done = true;
			break;
		case KeyEvent.KEYCODE_NUMPAD_ENTER:
			dispatcher.onKeyUp(event);
			KeyEventDispatcher.lastSelectKeyTime = event.getEventTime();
			done = true;
			break;
		default:
			done = false;
			break;
		}
		return done || super.onKeyUp(keyCode, event);
	}

	public void setState(ActivityState state) {
		this.state = state;
		this.activityState = state;
	}

	@Override
	public void onVolumeUpReleased() {
		this.announceDirection(Direction.NEXT);
	}

	@Override
	public void onReset() {
		this.announceDirection(Direction.PREVIOUS);
	}

	private void announceDirection(final int direction) {
		final AudioVolumeController volumeController = AudioVolumeController.getInstance();

		// NEXT raises the volume and any other direction lowers it. The result says whether the
		// volume changed.
		final boolean canV = direction == Direction.NEXT ? volumeController
				.increaseVolume(false) : volumeController.decreaseVolume(false);
		onVolumeChanged(volumeController.getMusicVolume(), !canV);
	}

	/**
	 * Shows the volume that a volume key set; isMaxVolume is true when it was already at its limit.
	 */
	protected void onVolumeChanged(final int newVolume, final boolean isMaxVolume) {
		// Display the current volume -- unless it's 0, where we output an OSD
		// message instead.
		if (newVolume <= 0) {
			final OcrMessage message = CommonApplication.getAppResources().getMessage(
					StringIds.volume_muted);
			this.messagePresenter.show(message,
					MessageDuration.LONG,
					MessageStyle.EDGE
				);
		} else {
			PreferenceRegistry prefs = PreferenceRegistry.getInstance();
			final MenuGroup volumeStyle = prefs.menus.volumeItem;
			// Shown even when the volume did not change.
			this.messagePresenter
					.show(volumeStyle.getMessage(),
							MessageDuration.SHORT,
							MessageStyle.EDGE
					);
			if (!isMaxVolume) {
				// If the volume changed
				MessageStyles.current().announce(volumeStyle);
			} else {
				MessageStyles.current().cancel();
			}
		}
	}

	@Override
	public void onZoomIn() {
	}

	@Override
	public void onZoomOut() {
	}

	@Override
	public final void onHomeRequested() {
		this.exitToHome();
	}

	/**
	 * Leaves the screen for home; a screen saves its state first.
	 */
	protected void exitToHome() {
		this.returnHome();
	}

	private void returnHome() {
		final Intent home = new Intent();
		// CLEAR_TOP with NEW_TASK brings an existing home activity forward and closes those above
		// it in its task. Starting through this class also sets launchingActivity.
		home.setAction("com.tallavia.iris.HOME");
		home.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
		this.startActivity(home);
	}

	@Override
	public void toggleBanner() {
		if (banner != null) banner.toggle();
	}

	@Override
	public final void collapseBanner() {
		if (banner != null) {
			// Collapses only an expanded banner; with no banner there is nothing to do.
			if (banner.expanded)
				banner.collapse(true);
		}
	}

	@Override
	public void onCaptureReset() {
	}

	/**
	 * Screen actions of the banner and the keys; nothing in the base class.
	 */
	public void onCaptureAction() {
	}

	public void onLightButton() {
	}

	public void openSettings() {
	}

	public void onZoomOutAction() {
	}

	protected void onOptionsAction() {
	}

	public void onIncrease(int repeatCount) {
	}

	public void onDecrease(int repeatCount) {
	}

	public void onNextAction() {
	}

	public void onPreviousAction() {
	}

	/**
	 * Told of a new media volume.
	 */
	protected void onVolumeChanged(int currentVolume) {
	}

	/**
	 * @return the delay in milliseconds between the repeats of a held key
	 */
	public int getKeyRepeatDelay() {
		return 100;
	}

	@Override
	public void scrollDown() {
	}

	/**
	 * Applies the background and text preferences.
	 */
	protected final void refreshCommon() {
		// Background before text, both under the same lock as the reloads.
		PreferenceRegistry.getInstance().apply(
				PreferenceRegistry.getInstance().backgroundPreference, lock);
		PreferenceRegistry.getInstance().apply(
				PreferenceRegistry.getInstance().textPreference, lock);
	}

	/**
	 * Per-instance lock: each activity serializes its own apply and reload calls, not those of
	 * other activities.
	 */
	private final Object lock = new Object();
}
