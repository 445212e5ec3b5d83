/*
 * Process-wide singleton that moves the device between camera networks and ordinary saved Wi-Fi
 * networks through WifiManager. It remembers the last non-camera network in currentConfig. It
 * matches saved configurations against the scan result lists to find a camera or the strongest
 * reachable ordinary network, and reports outcomes to the ConnectionListener set by the caller. A
 * camera network is recognised only by a fixed substring in its SSID. wifiReceiver is registered
 * for connectivity and supplicant broadcasts when a connection is started while Wi-Fi is off.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WifiConnector {
	static final String TAG = WifiConnector.class.toString();
	private static WifiConnector instance = null;
	protected WifiManager wifiManager = null;
	WifiConfiguration cameraConfig = new WifiConfiguration();
	/**
	 * This is the network to return to after leaving a camera. A networkId of -1, as in a fresh
	 * WifiConfiguration, means none has been recorded.
	 */
	WifiConfiguration currentConfig = new WifiConfiguration();
	/**
	 * These hold scan results split into camera networks and other networks. The lookups below
	 * match against these lists rather than running a fresh scan.
	 */
	List<ScanResult> cameraResults = new ArrayList<ScanResult>();
	List<ScanResult> otherResults = new ArrayList<ScanResult>();
	NotifyUnavailableTask callback;
    ConnectionListener listener;
	Timer reconnectTimer;
	/**
	 * autoConnect is cleared whenever a connection attempt starts or the camera is left. It is set
	 * again when an ordinary network is found already connected.
	 */
	boolean autoConnect = true;
	boolean paused = false;

	final BroadcastReceiver wifiReceiver = new WifiStateReceiver(this);

	static void connectToCamera(WifiConnector connector, int networkId) {
		connector.connectToNetwork(networkId, true);
	}

	/**
	 * Purging and nulling the timer lets callers test reconnectTimer for null to learn that
	 * nothing is pending. The method does nothing when no timer exists.
	 */
	static void cancelTimer(WifiConnector connector) {
		if (connector.reconnectTimer != null) {
			connector.reconnectTimer.cancel();
			connector.reconnectTimer.purge();
			connector.reconnectTimer = null;
		}
	}

	/** Returns the saved configuration of a camera seen in the last scan, or null. */
	static WifiConfiguration findCameraConfig(WifiConnector connector) {
		// Returns the first saved configuration, in the order WifiManager lists them, whose SSID
		// appears in cameraResults.
		for (WifiConfiguration config : connector.wifiManager.getConfiguredNetworks()) {
			if (config.SSID != null && findScanResult(config.SSID, connector.cameraResults) != null) {
				Log.i(TAG, "Found our Camera: <" + config.SSID + ">");
				return config;
			}
		}
		return null;
	}

	/** Remembers the current non-camera connection to return to it later. */
	static void saveCurrentConnection(WifiConnector connector) {
		WifiInfo wifiInfo = connector.wifiManager.getConnectionInfo();
		if (connector.currentConfig == null) {
			connector.currentConfig = new WifiConfiguration();
		}
		// The current network is recorded only when it is not a camera and has a valid id.
		// Otherwise the previous record is kept, so returning from a camera still targets the last
		// ordinary network.
		if (wifiInfo != null && !isCameraSsid(wifiInfo.getSSID()) && wifiInfo.getSSID() != null && wifiInfo.getNetworkId() != -1) {
			connector.currentConfig.SSID = wifiInfo.getSSID();
			connector.currentConfig.networkId = wifiInfo.getNetworkId();
		}
	}

	private WifiConnector() {
		wifiManager = (WifiManager) CommonApplication.emptyAppHook().getSystemService(Context.WIFI_SERVICE);
	}

	public static WifiConnector getInstance() {
		// Creation is synchronized on the class, so concurrent first calls share one instance.
		synchronized (WifiConnector.class) {
			if (instance == null) {
				instance = new WifiConnector();
			}
			return instance;
		}
	}

	public final void rescan() {
		Log.i(TAG, "Re-Start the scan");
		wifiManager.startScan();
	}

	static boolean isCameraSsid(String ssid) {
		return ssid.contains("PIXPRO-");
	}

	private static ScanResult findScanResult(String ssid, List<ScanResult> scanResults) {
		// Saved configurations wrap SSIDs in double quotes and scan results do not, so the quotes
		// are stripped first. For example, a saved Home in quotes matches a scan result SSID of
		// Home.
		ssid = ssid.replace("\"", "");
		for (ScanResult wifiNetwork : scanResults) {
			if (wifiNetwork.SSID != null && wifiNetwork.SSID.equals(ssid)) {
				Log.i(TAG, "Found Wifi SSID : <" + wifiNetwork.SSID
						+ ">");
				return wifiNetwork;
			}
		}
		return null;
	}

	private String pickStrongerSsid(String ssid1, String ssid2) {
		ScanResult wifiNetwork1 = findScanResult(ssid1, otherResults);
		ScanResult wifiNetwork2 = findScanResult(ssid2, otherResults);
		String strongerSsid;
		int level;
		// Levels are in dBm, so -50 beats -70, and on a tie the first SSID wins. The returned SSID
		// comes from the scan result and so carries no quotes.
		if (wifiNetwork2.level > wifiNetwork1.level) {
			strongerSsid = wifiNetwork2.SSID;
			level = wifiNetwork2.level;
		} else {
			strongerSsid = wifiNetwork1.SSID;
			level = wifiNetwork1.level;
		}
		Log.i(TAG, "Greatest Signal SSID: <" + strongerSsid
				+ ">wifiNetwork.level : <" + level + ">");
		return strongerSsid;
	}

	final boolean isConnectedToCamera() {
		WifiInfo wifiInfo = wifiManager.getConnectionInfo();
		String ssid = wifiInfo.getSSID();
		Log.i(TAG, "Currently Connected to: " + ssid);
		// The SSID is tested as reported, quotes included; contains still finds the marker inside
		// them.
		return ssid != null && isCameraSsid(wifiInfo.getSSID());
	}

    /**
     * Returns true if the camera is connected, false otherwise.
     * @return true if connected to a camera network
     */
    public final boolean isCameraConnected() {
        return isConnectedToCamera();
    }

	/**
	 * The parameter, not the field of the same name, decides whether the current network is
	 * disabled first. enableNetwork with true disables the other networks, and reconnect then
	 * joins the chosen one.
	 */
	final void connectToNetwork(int networkId, boolean autoConnect) {
		if (autoConnect) {
			disconnectCurrent();
		}
		wifiManager.disconnect();
		wifiManager.enableNetwork(networkId, true);
		wifiManager.reconnect();
	}

	final void disconnectCurrent() {
		WifiInfo currentConnection = wifiManager.getConnectionInfo();
		if (currentConnection != null) {
			Log.i(TAG, "Disconnect From Current Wifi "
					+ currentConnection.getSSID());
			// disableNetwork stops the system from joining this network until it is enabled again.
			wifiManager.disableNetwork(currentConnection.getNetworkId());
		}
	}

	/**
	 * Returns true only while an attempt is under way, that is, while a chosen network is being
	 * joined or Wi-Fi is being enabled. False means the outcome has already gone to listener,
	 * which must be set before the call.
	 */
	final boolean connectToSavedNetwork() {
		boolean trying = false;
		if (wifiManager.isWifiEnabled()) {
			// Already on an ordinary network: success is reported at once and autoConnect stays
			// on.
			if (isWifiNetworkConnected() && !isConnectedToCamera()) {
				Log.i(TAG, "Wi-Fi already enabled and connected");
				listener.onConnected();
				autoConnect = true;
			} else {
				Log.w(TAG, "Wi-Fi enabled but not connected");
				autoConnect = false;
				WifiConfiguration savedNetwork = null;
				String ssid = null;
				List<WifiConfiguration> pickerNetworkList = wifiManager.getConfiguredNetworks();
				// Keeps the strongest saved non-camera network found in otherResults. Example:
				// saved A at -70 and then B at -55 gives B, because pickStrongerSsid returns B's
				// unquoted SSID, which equals B's config SSID once its quotes are stripped.
				for (WifiConfiguration config : pickerNetworkList) {
					Log.i(TAG, "Wifi Config Saved : <" + config.SSID + ">");
					if (config.SSID != null && !isCameraSsid(config.SSID) && findScanResult(config.SSID, otherResults) != null) {
						if (ssid == null || config.SSID.replace("\"", "").equals(pickStrongerSsid(ssid, config.SSID))) {
							savedNetwork = config;
							ssid = config.SSID;
						}
					}
				}
				if (savedNetwork != null) {
					Log.w(TAG, "Connecting to WIFI: " + savedNetwork.SSID);
					connectToNetwork(savedNetwork.networkId, true);
					trying = true;
				} else {
					listener.onFailed();
				}
			}
		} else {
			// The receiver is registered before Wi-Fi is enabled in the background, so the
			// broadcasts that enabling causes can reach it.
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
			CommonApplication.emptyAppHook().registerReceiver(wifiReceiver, intentFilter);
			CommonApplication.runInBackground(new EnableWifiTask(this));
			trying = true;
		}
		return trying;
	}

    /**
     * Get information about the current Wi-Fi connection.
     * @return true if a Wi-Fi network is connected.
     */
    public static boolean isWifiNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) CommonApplication.emptyAppHook()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Network type 1 is ConnectivityManager.TYPE_WIFI.
        return connectivityManager.getNetworkInfo(1).isConnected();
    }

}
