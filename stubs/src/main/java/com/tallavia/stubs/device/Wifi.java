package com.tallavia.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.tallavia.stubs.sdk.WifiCameraStandIn;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Stand-in for the device's Wi-Fi (WifiManager and ConnectivityManager's Wi-Fi network, at the
 * start): the setting "device.wifi" names the network that the device is on, "Home" by default,
 * through which the stand-ins on this machine answer; "none" leaves Wi-Fi off. On a camera's
 * network (a name with "PIXPRO-") the camera stand-in runs, and the camera SDK is pointed at it.
 */
public final class Wifi {
	private Wifi() {
	}

	public static void join(final Context context) throws IOException {
		final String network = System.getProperty("device.wifi", "Home");
		final WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
		final ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (network.equals("none")) {
			wifi.setWifiEnabled(false);
			shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
					NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
			return;
		}
		wifi.setWifiEnabled(true);
		final WifiConfiguration joined = new WifiConfiguration();
		joined.SSID = "\"" + network + "\"";
		final int id = wifi.addNetwork(joined);
		shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
				.setSsid(network.getBytes(StandardCharsets.UTF_8)).setNetworkId(id).build());
		shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		if (network.contains("PIXPRO-")) {
			new WifiCameraStandIn().pointAppHere().start();
		}
	}
}
