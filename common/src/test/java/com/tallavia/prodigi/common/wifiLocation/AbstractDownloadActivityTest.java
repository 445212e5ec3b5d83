/*
 * Robolectric tests of the Wi-Fi steps of AbstractDownloadActivity, run against a shadowed
 * WifiManager and ConnectivityManager. Each test resets the WifiConnectionManager singleton,
 * registers networks, then fakes connections and scans by setting shadow state, broadcasting the
 * matching system intent and idling the main looper. A test subclass counts scrollDown calls as
 * downloads, so the tests can check that a download starts only once Wi-Fi is connected. The cases
 * cover leaving a camera network, turning Wi-Fi on and off again, and reporting failure when no
 * network is reached.
 */
package com.tallavia.prodigi.common.wifiLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.application.TestApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWifiManager;

import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class AbstractDownloadActivityTest {

	/** A download screen as Iris's licence download is one: it downloads once connected. */
	public static class DownloadActivity extends AbstractDownloadActivity {
		/**
		 * Counts scrollDown calls, which the tests read as the download starting.
		 */
		int downloads;

		@Override
		public void scrollDown() {
			downloads++;
		}

		@Override
		public void onWifiUnavailable() {
			onZoomOut();
		}
	}

	private ShadowWifiManager wifi;

	/**
	 * The singleton is cleared through reflection so each test gets a new manager bound to this
	 * test's shadow WifiManager, instead of one left over from an earlier test.
	 */
	@Before
	public void newManager() throws Exception {
		final Field instance = WifiConnectionManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		wifi = shadowOf(WifiConnectionManager.getInstance().wifiManager);
		WifiConnectionManager.getInstance().wifiManager.setWifiEnabled(true);
	}

	private int addNetwork(final String ssid) {
		final WifiConfiguration config = new WifiConfiguration();
		// WifiConfiguration takes a plain-text SSID in double quotes.
		config.SSID = "\"" + ssid + "\"";
		return WifiConnectionManager.getInstance().wifiManager.addNetwork(config);
	}

	/**
	 * Sets the shadow connection info, marks Wi-Fi as connected in the connectivity shadow,
	 * broadcasts CONNECTIVITY_ACTION and idles the looper so the receivers run before the caller's
	 * assertions.
	 */
	private void connectTo(final String ssid, final int networkId) {
		final WifiInfo info = new WifiInfo.Builder()
				.setSsid(ssid.getBytes(StandardCharsets.UTF_8)).setNetworkId(networkId).build();
		wifi.setConnectionInfo(info);
		EnableWifiLocationActivityTest.setWifiConnected(true);
		CommonApplication.getAppContext().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Builds a scan entry with an SSID and a signal level in dBm; the camera at -40 is stronger
	 * than Home at -60.
	 */
	private static ScanResult seen(final String ssid, final int level) {
		final ScanResult result = new ScanResult();
		result.SSID = ssid;
		result.level = level;
		return result;
	}

	@Test
	public void leavesTheCameraNetworkRestoresThePreviousOneAndDownloads() {
		final int home = addNetwork("Home");
		final int camera = addNetwork("PIXPRO-SP360");
		connectTo("Home", home);

		// A camera session: the camera is seen in a scan and joined, Home is remembered.
		final WifiConnectionManager manager = WifiConnectionManager.getInstance();
		final StringBuilder session = new StringBuilder();
		// The launcher logs each camera callback into session; the second argument is null here.
		manager.startMonitoring(new WifiPickerLauncher() {
			@Override
			public void onCameraConnected() {
				session.append("connected ");
			}

			@Override
			public void onCameraDisconnected() {
				session.append("disconnected ");
			}
		}, null);
		wifi.setScanResults(Arrays.asList(seen("Home", -60), seen("PIXPRO-SP360", -40)));
		CommonApplication.getAppContext().sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
		ShadowLooper.idleMainLooper();
		// After the scan the manager has enabled the camera network; the first element of the pair
		// is the network id.
		assertEquals(camera, (int) wifi.getLastEnabledNetwork().first);
		connectTo("PIXPRO-SP360", camera);
		assertEquals("connected ", session.toString());

		final DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();
		// onReset leaves the camera, which fires the disconnected callback, enables Home again and
		// waits, showing the connecting message, without downloading yet.
		activity.onReset();
		assertEquals("connected disconnected ", session.toString());
		assertEquals(home, (int) wifi.getLastEnabledNetwork().first);
		assertEquals("Connecting to Wi-Fi…", activity.messageView2.getText());
		assertEquals(0, activity.downloads);

		// The download starts only once the connection to Home is seen.
		connectTo("Home", home);
		assertEquals(1, activity.downloads);
	}

	/**
	 * Polls up to 100 times, 20 ms apart, about two seconds in all, because Wi-Fi is switched on
	 * another thread; the final assertion fails if the condition is still false.
	 */
	private static void waitFor(final java.util.concurrent.Callable<Boolean> condition) throws Exception {
		for (int i = 0; i < 100 && !condition.call(); i++) {
			Thread.sleep(20);
		}
		assertTrue(condition.call());
	}

	@Test
	public void wifiOffIsTurnedOnForTheDownloadAndOffAgainOnClose() throws Exception {
		final WifiManager manager = WifiConnectionManager.getInstance().wifiManager;
		// Wi-Fi starts off, so onReset has to turn it on before it can connect.
		manager.setWifiEnabled(false);
		final int home = addNetwork("Home");
		final ActivityController<DownloadActivity> controller = Robolectric.buildActivity(DownloadActivity.class).setup();
		final DownloadActivity activity = controller.get();

		activity.onReset();
		assertEquals("Connecting to Wi-Fi…", activity.messageView2.getText());
		// Turned on in the background, with a timeout that the connection cancels.
		waitFor(() -> WifiConnectionManager.getInstance().scanTimer != null);
		assertTrue(manager.isWifiEnabled());
		connectTo("Home", home);
		assertEquals(1, activity.downloads);
		// The connection cancels the scan timeout, leaving scanTimer null.
		assertEquals(null, WifiConnectionManager.getInstance().scanTimer);

		// Closing the activity turns Wi-Fi back off, since it was off before the download.
		controller.pause().stop().destroy();
		waitFor(() -> !manager.isWifiEnabled());
	}

	@Test
	public void noNetworkInRangeAsksOpensThePickerAndReportsFailureAfterItsRetry() {
		addNetwork("Home");
		// Wi-Fi is not connected and no scan results are set, so no network is reached.
		EnableWifiLocationActivityTest.setWifiConnected(false);
		final DownloadActivity activity = Robolectric.buildActivity(DownloadActivity.class).setup().get();

		activity.onReset();
		ShadowLooper.idleMainLooper();
		assertEquals("Wi-Fi is not connected. Please select a network.", activity.messageView2.getText());

		// The clock is advanced 5 seconds so the delayed launch of the network picker runs.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		final Intent picker = shadowOf(activity).getNextStartedActivity();
		assertEquals("android.net.wifi.PICK_WIFI_NETWORK", picker.getAction());
		// Cancelling the picker leads to an InfoDialogActivity carrying WIFI_NOT_CONNECTED, and
		// the activity finishes.
		shadowOf(activity).receiveResult(picker, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();

		final Intent dialog = shadowOf(activity).getNextStartedActivity();
		assertEquals(InfoDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(StringIds.WIFI_NOT_CONNECTED, dialog.getIntExtra("MessageString", 0));
		assertTrue(activity.isFinishing());
	}
}
