package com.tallavia.prodigi.common.application;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.system.AudioVolumeController;
import com.tallavia.prodigi.common.system.KeyEventDispatcher;
import com.tallavia.prodigi.common.ui.UiConfig;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Holds the process-wide singletons, which are set in onCreate and stay null until then.
 */
public abstract class CommonApplication extends Application {
	
	@Override
	public void onCreate() {
		super.onCreate();
		this.onPreInit();
		
		// Cached pool: threads are created on demand and reused when idle, so a task never waits
		// behind a busy one.
		backgroundExecutor = Executors.newCachedThreadPool();
		
		CommonApplication.appContext = new TrackingContextWrapper(this.getApplicationContext());
		CommonApplication.appResources = new MessageResources(CommonApplication.appContext.getResources());
		// The screen's size, which every screen's layout reads from ScreenInfo.
		UiConfig.init();

		CommonApplication.preferences = this.createPreferences();
		
		// Created before any activity, since CommonActivity.onResume uses it right away.
		CommonApplication.inputManager = new KeyEventDispatcher();
		
		AudioVolumeController.getInstance();

		// Counts created activities to drive onFirstActivityStarted and onLastActivityStopped.
		this.registerActivityLifecycleCallbacks(new LifecycleCallbacks(this));

		this.onPostInit();
	}

	private static ExecutorService backgroundExecutor;

	public static final boolean isSamsungDevice = Build.MODEL
			.equals("SM-P900") || Build.MODEL.equals("SM-T900")
			|| Build.MODEL.equals("SM-P901");

	public static final boolean isPgi400Device = Build.MODEL.equals("PGI-400");

	public static boolean isStarting = false;

	private static Context appContext = null;
	private static MessageResources appResources = null;
	private static ApplicationPreferences preferences;
	private static KeyEventDispatcher inputManager = null;

	/**
	 * When set, runnables posted to the main thread are run immediately.
	 */
	public static boolean runSynchronously = false;

	/**
	 * When set, activities finish as soon as they are created.
	 */
	public static boolean isCrashed = false;

	public static ApplicationPreferences getPreferences() {
		return CommonApplication.preferences;
	}

	public static Context getContext() {
		return CommonApplication.appContext;
	}

	public static Context getAppContext() {
		return CommonApplication.appContext;
	}

	protected abstract ApplicationPreferences createPreferences();

	public static MessageResources getAppResources() {
		return CommonApplication.appResources;
	}

	public static MessageResources getInstance() {
		return CommonApplication.appResources;
	}

	public static MessageResources getMessages() {
		return CommonApplication.appResources;
	}

	public static MessageResources getStrings() {
		return CommonApplication.appResources;
	}

	public static MessageResources getStringResources() {
		return CommonApplication.appResources;
	}

	public static MessageResources getMessageFactory() {
		return CommonApplication.appResources;
	}

	public static MessageResources getTextProvider() {
		return CommonApplication.appResources;
	}

	public static void runInBackground(final Runnable runnable) {
		CommonApplication.backgroundExecutor.execute(runnable);
	}

	public static Context emptyAppHook() {
		return CommonApplication.appContext;
	}

	/**
	 * Left false by the library; a subclass reads it in its own onCreate.
	 */
	protected static boolean initialized = false;

	/**
	 * Set by a subclass at the end of its own onCreate.
	 */
	protected static boolean created = false;

	/**
	 * Hooks run around the shared set-up of onCreate.
	 */
	protected void onPreInit() {
	}

	protected void onPostInit() {
	}

	/**
	 * Runs the task on the background pool, or on a new thread while the pool does not exist yet.
	 */
	public static void postRunnable(final Runnable runnable) {
		if (CommonApplication.backgroundExecutor != null) {
			CommonApplication.backgroundExecutor.execute(runnable);
		} else {
			new Thread(runnable).start();
		}
	}

	/**
	 * Called by ScreenEventReceiver while an activity is current.
	 */
	public static void onScreenOn() {
	}

	public static void onScreenOff() {
		// The device goes to sleep: the current activity is left as when the user leaves it.
		leaveCurrentActivity();
	}

	/**
	 * Changed only by LifecycleCallbacks, on activity creation and destruction rather than start
	 * and stop.
	 */
	int startedActivityCount = 0;

	protected abstract void onFirstActivityStarted();

	protected abstract void onLastActivityStopped();

	/**
	 * Does nothing when no activity is resumed.
	 */
	public static void leaveCurrentActivity() {
		final CommonActivity current = CommonActivity.getCurrent();
		if (current != null) {
			current.onFailed();
		}
	}

	public static MessageResources exitCurrentActivity() {
		return CommonApplication.appResources;
	}

	public static KeyEventDispatcher getInputManager() {
		return inputManager;
	}
}
