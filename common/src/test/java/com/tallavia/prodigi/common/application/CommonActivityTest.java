/*
 * Tests CommonActivity through TestActivity under TestApplication, whose counters and fields
 * record what the base class called: banner buttons, zoom, back and long back, battery text and
 * the preference load. Helpers start a screen and drain the main looper, build key and multi-touch
 * events, and gather the text of every visible TextView in the window. That lets overlay messages
 * such as the volume be checked by their text. The volume controller's static instance is cleared
 * before each test.
 */
package com.tallavia.prodigi.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.tallavia.prodigi.common.R;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;
import com.tallavia.prodigi.common.system.AudioVolumeController;
import com.tallavia.prodigi.common.system.BatteryEventReceiver;
import com.tallavia.prodigi.common.ui.navigation.NavigationController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class CommonActivityTest {

	/**
	 * The volume controller holds the context of the application it was made for; each test has
	 * a new application.
	 */
	@Before
	public void forgetVolumeController() throws Exception {
		// Clears the private static instance by reflection, so a controller is made again for this
		// test's application.
		final Field instance = AudioVolumeController.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	private static TestActivity start(final Intent intent) {
		final ActivityController<TestActivity> controller = Robolectric.buildActivity(TestActivity.class, intent);
		controller.setup();
		// setup takes the screen to resumed; idling then runs work it posted, such as the
		// preference load counted in loaded.
		shadowOf(Looper.getMainLooper()).idle();
		return controller.get();
	}

	private static TestActivity start() {
		return start(new Intent());
	}

	private static KeyEvent key(final int action, final int code) {
		final long now = SystemClock.uptimeMillis();
		// Down time and event time are both now, with repeat count 0.
		return new KeyEvent(now, now, action, code, 0);
	}

	private static String overlayText(final TestActivity activity) {
		final StringBuilder text = new StringBuilder();
		collect(activity.getWindow().getDecorView(), text);
		return text.toString();
	}

	private static void collect(final View view, final StringBuilder text) {
		if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			// Each text is followed by '|', so a check like contains("Volume 6|") matches the
			// whole text and not the start of Volume 60.
			text.append(((TextView) view).getText()).append('|');
		}
		// Every child is walked even under hidden parents; only each TextView's own visibility is
		// tested.
		if (view instanceof android.view.ViewGroup) {
			final android.view.ViewGroup group = (android.view.ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), text);
			}
		}
	}

	@Test
	public void screenStartsInLandscapeWithItsBannerAndIsCurrent() {
		final TestApplication application = (TestApplication) CommonApplication.getContext().getApplicationContext();
		final TestActivity activity = start();

		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, activity.getRequestedOrientation());
		assertEquals(activity, CommonActivity.getCurrent());
		// firstActivityStarted counts how often the application was told of a first screen; one
		// start gives 1.
		assertEquals(1, application.firstActivityStarted);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.back_button).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.up_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.settings_button).getVisibility());
		// The external preferences were loaded in the background, then the screen was told.
		assertEquals(1, activity.loaded);
	}

	@Test
	public void bannerTakesTheStoredColourScheme() {
		PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext()).edit()
				.putInt("listColorSchemesPref", ColorScheme.YELLOW_BLUE.ordinal()).commit();
		final TestActivity activity = start();
		assertEquals(ColorScheme.YELLOW_BLUE.backgroundColor,
				((ColorDrawable) activity.banner.getBackground()).getColor());
		assertEquals(ColorScheme.YELLOW_BLUE.foregroundColor,
				((TextView) activity.findViewById(R.id.back_button)).getCurrentTextColor());
	}

	@Test
	public void bannerButtonsReachTheScreen() {
		final TestActivity activity = start();
		activity.findViewById(R.id.back_button).performClick();
		activity.findViewById(R.id.up_button).performClick();
		assertEquals(1, activity.back);
		assertEquals(1, activity.up);

		activity.findViewById(R.id.banner_button).performClick();
		// Clicking the banner folds it, which hides its buttons.
		assertFalse(activity.banner.expanded);
		assertEquals(View.GONE, activity.findViewById(R.id.back_button).getVisibility());
	}

	@Test
	public void volumeKeysZoomAndLongBackIsTold() {
		final TestActivity activity = start();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_UP, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_UP));
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN));
		assertEquals(1, activity.zoomIn);
		assertEquals(1, activity.zoomOut);

		// Moves the clock 300 ms on so the key presses below are apart in time from the earlier
		// ones.
		SystemClock.sleep(300);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// Holding back for 800 ms on the looper's clock lets the long-press check fire; the
		// release then counts as long back, not as back.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, activity.longBack);
		assertEquals(0, activity.back);

		SystemClock.sleep(300);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// A back released at once counts as a plain back.
		activity.onKeyUp(KeyEvent.KEYCODE_BACK, key(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		assertEquals(1, activity.back);
	}

	@Test
	public void volumeChangeIsShownAndMutedVolumeSaysSo() {
		final TestActivity activity = start();
		final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		// Releasing volume up raises music one step, 5 to 6, while ring stays at 3.
		activity.onVolumeUpReleased();
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertEquals(3, audio.getStreamVolume(AudioManager.STREAM_RING));
		assertTrue(overlayText(activity), overlayText(activity).contains("Volume 6|"));

		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 1, 0);
		// From music volume 1, onReset leaves it at 0, and the overlay then reads Volume muted
		// instead of a number.
		activity.onReset();
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		assertTrue(overlayText(activity).contains("Volume muted|"));

		// The message goes when its time is up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
		assertFalse(overlayText(activity).contains("Volume"));
	}

	@Test
	public void batteryChangesReachTheCurrentScreenOnce() {
		final TestActivity activity = start();
		final BatteryEventReceiver receiver = BatteryEventReceiver.getInstance();
		final Intent charging = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 40);
		// Two identical charging intents add one entry to the battery text, the discharging one
		// adds the second, and the unknown intent, which has no level, leaves the stored level at
		// -1.
		receiver.onReceive(activity, charging);
		receiver.onReceive(activity, charging);
		receiver.onReceive(activity, new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 39));
		receiver.onReceive(activity, new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));

		assertEquals("40+! 39-! ? ", activity.battery);
		assertEquals(-1, BatteryEventReceiver.getBatteryState().level);
	}

	/**
	 * One pointer per finger with ids 0 up to pointers-1, x at 100, 200 and so on, all at the same
	 * y.
	 */
	private static MotionEvent touch(final int action, final float y, final int pointers) {
		final MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
		final MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
		for (int i = 0; i < pointers; i++) {
			properties[i] = new MotionEvent.PointerProperties();
			properties[i].id = i;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = 100 + 100 * i;
			coords[i].y = y;
		}
		return MotionEvent.obtain(0, 0, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
	}

	private static void gesture(final CommonActivity activity, final int pointers, final float toY) {
		final NavigationController navigation = activity.navigationController;
		// A gesture is one finger down at y 300, a second pointer down if more fingers are used,
		// one move of all fingers to toY, then up; toY 100 is a swipe up of 200, 500 a swipe down,
		// 300 no vertical movement.
		navigation.handleTouch(touch(MotionEvent.ACTION_DOWN, 300, 1));
		if (pointers > 1) {
			// ACTION_POINTER_DOWN with pointer index 1 shifted into the action's index bits.
			navigation.handleTouch(touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 300, pointers));
		}
		navigation.handleTouch(touch(MotionEvent.ACTION_MOVE, toY, pointers));
		navigation.handleTouch(touch(MotionEvent.ACTION_UP, toY, 1));
	}

	@Test
	public void navigationGesturesChangeVolumeFoldTheBannerAndGoHome() {
		final TestActivity activity = start();
		final AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, 5, 0);

		// Two fingers up raise music by one, 5 to 6; the two swipes down lower it twice, 6 to 4.
		gesture(activity, 2, 100);
		assertEquals(6, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		gesture(activity, 2, 500);
		gesture(activity, 2, 500);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		// Two fingers with no vertical movement fold the banner.
		gesture(activity, 2, 300);
		assertFalse(activity.banner.expanded);

		// Three fingers start the home action.
		gesture(activity, 3, 300);
		assertEquals("com.tallavia.iris.HOME", shadowOf(activity).getNextStartedActivity().getAction());

		// A touch while a banner click is pending is no gesture.
		activity.navigationController.clickPending = true;
		gesture(activity, 2, 100);
		assertEquals(4, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
	}

	@Test
	public void resultCodesGoHomeOrFinishTheChain() {
		final TestActivity activity = start();
		// Result code -66 starts the home action and keeps this screen; -44 finishes it and passes
		// -44 on as its own result.
		activity.onActivityResult(1, -66, null);
		assertEquals("com.tallavia.iris.HOME", shadowOf(activity).getNextStartedActivity().getAction());
		assertFalse(activity.isFinishing());

		activity.onActivityResult(1, -44, null);
		assertTrue(activity.isFinishing());
		assertEquals(-44, shadowOf(activity).getResultCode());
	}

	@Test
	public void preferencesHandedByAnotherAppAreStored() {
		final Bundle preferences = new Bundle();
		preferences.putInt("fontSizePreferences", 3);
		preferences.putBoolean("settings_speech_on", false);
		preferences.putInt("listColorSchemesPref", ColorScheme.BLUE_WHITE.ordinal());
		// preferencesExtra carries another app's settings in a Bundle; the screen stores them in
		// its default preferences.
		final TestActivity activity = start(new Intent().putExtra("preferencesExtra", preferences));

		// The screen of this application takes the colours of the other one.
		assertEquals(ColorScheme.BLUE_WHITE.backgroundColor, ((ColorDrawable) activity.banner.getBackground()).getColor());

		assertEquals(3, PreferenceManager.getDefaultSharedPreferences(activity).getInt("fontSizePreferences", 0));
		assertFalse(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("settings_speech_on", true));
		// The extra is removed from the intent once its values are stored.
		assertNull(activity.getIntent().getBundleExtra("preferencesExtra"));
	}
}
