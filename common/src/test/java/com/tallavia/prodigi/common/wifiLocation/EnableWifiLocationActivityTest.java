/*
 * Tests EnableWifiLocationActivity for the two requests it takes as boolean extras: WIFI_REQUEST
 * and WIFI_LOCATION_REQUEST. Helpers set the Wi-Fi and location state through Robolectric shadows,
 * start the activity, and return from the settings screen it opens after its delay. The cases
 * check the prompt text, the screen that is opened, the failure dialog and the result code.
 */
package com.tallavia.prodigi.common.wifiLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.application.TestApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class EnableWifiLocationActivityTest {

	/**
	 * Package-visible so AbstractDownloadActivityTest can reuse it; sets the TYPE_WIFI network
	 * info to connected or disconnected.
	 */
	static void setWifiConnected(final boolean connected) {
		final ConnectivityManager cm = (ConnectivityManager) CommonApplication.getAppContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED));
	}

	/**
	 * The network provider is always switched off, so location counts as on only when GPS is
	 * enabled.
	 */
	private static void setLocationEnabled(final boolean enabled) {
		final LocationManager lm = (LocationManager) CommonApplication.getAppContext()
				.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, enabled);
		shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
	}

	private static EnableWifiLocationActivity start(final String request) {
		return Robolectric.buildActivity(EnableWifiLocationActivity.class,
				new Intent().putExtra(request, true)).setup().get();
	}

	/** Waits out the prompt's delay, then returns from the settings screen that it opened. */
	private static Intent returnFromSettings(final Activity activity) {
		// Advances the clock 5 seconds so the delayed launch runs, then returns a cancelled result
		// for the screen that was opened.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		final ShadowActivity shadow = shadowOf(activity);
		final Intent opened = shadow.getNextStartedActivity();
		shadow.receiveResult(opened, Activity.RESULT_CANCELED, null);
		return opened;
	}

	@Test
	public void wifiOffAsksOpensThePickerAndReportsFailureAfterItsRetry() {
		setWifiConnected(false);
		final EnableWifiLocationActivity activity = start("WIFI_REQUEST");
		assertEquals("Wi-Fi is not connected. Please select a network.", activity.messageView.getText());
		// Nothing is launched at first: the message is shown before the picker opens.
		assertNull(shadowOf(activity).peekNextStartedActivity());

		final Intent picker = returnFromSettings(activity);
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.getAction());

		final Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(StringIds.WIFI_NOT_CONNECTED, dialog.getIntExtra("MessageString", 0));
		assertTrue(activity.isFinishing());
		// Failure is reported to the caller as RESULT_CANCELED.
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	@Test
	public void wifiOnReturnsAtOnceWithSuccess() {
		// With Wi-Fi already connected the activity finishes with RESULT_OK and opens nothing.
		setWifiConnected(true);
		final EnableWifiLocationActivity activity = start("WIFI_REQUEST");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}

	@Test
	public void locationOffAsksOpensLocationSettingsAndFinishesOnceItIsOn() {
		setWifiConnected(true);
		setLocationEnabled(false);
		final EnableWifiLocationActivity activity = start("WIFI_LOCATION_REQUEST");
		assertEquals("Location is off. Please turn on location.", activity.messageView.getText());
		assertFalse(activity.isFinishing());

		// Location is turned on before returning from settings, so the check made on return finds
		// it on and finishes with RESULT_OK.
		setLocationEnabled(true);
		assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, returnFromSettings(activity).getAction());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertNull(shadowOf(activity).peekNextStartedActivity());
	}
}
