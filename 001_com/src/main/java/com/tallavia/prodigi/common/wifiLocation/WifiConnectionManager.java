/*
 * Process-wide singleton that moves the device's Wi-Fi between camera networks, which isCameraSsid
 * recognises, and ordinary saved networks. startMonitoring registers wifiReceiver and then turns
 * Wi-Fi on, reports an existing camera link to the WifiPickerLauncher, or starts a scan.
 * connectOrEnableWifi picks the strongest saved non-camera network from scanResults and reports
 * the outcome through callback. saveCurrentWifi and connectToPreviousWifi remember and restore the
 * ordinary network around a camera session. Callers must set callback before calling
 * connectOrEnableWifi, as onReset does.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class WifiConnectionManager {

    protected WifiManager wifiManager = null;

    WifiConfiguration wifiConfig = new WifiConfiguration();
    /**
     * Last ordinary network, filled by saveCurrentWifi; a fresh WifiConfiguration has networkId
     * -1, which connectToPreviousWifi treats as nothing saved.
     */
    WifiConfiguration previousWifiConfig = new WifiConfiguration();

    /**
     * Scan results that findConfiguredCamera matches saved networks against.
     */
    List<ScanResult> cameraScanResults = new ArrayList<ScanResult>();
    /**
     * Scan results used to rank saved networks by signal in connectOrEnableWifi; while this list
     * is empty, no saved network qualifies.
     */
    List<ScanResult> scanResults = new ArrayList<ScanResult>();

    public static final String TAG = WifiConnectionManager.class.toString();

    /**
     * Set true once an ordinary network is connected, and false when falling back or leaving a
     * camera; startMonitoring reports an existing camera link only while it is true.
     */
    public boolean autoConnectEnabled = true;
    boolean scanPaused = false;
    /**
     * Timer that cancelScanTimer stops and releases.
     */
    Timer scanTimer;

    private static WifiConnectionManager instance;

    /**
     * Receives camera connect and disconnect events; disconnectFromCamera clears it after
     * reporting.
     */
    WifiPickerLauncher sessionListener;
    /**
     * Receives connection outcomes; it must be non-null before connectOrEnableWifi runs.
     */
    public WifiCallback callback;

    void switchToNetwork(int networkId) {
        // Disables the current network first, then connects to networkId.
        connectToNetwork(networkId, true);
    }

    void cancelScanTimer() {
        // Cancels and purges the timer, then drops the reference, so a repeated call or a null
        // timer does nothing.
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
            this.scanTimer.purge();
            this.scanTimer = null;
        }
    }

    WifiConfiguration findConfiguredCamera() {
        // Returns the first saved network whose SSID, with quotes stripped, appears in
        // cameraScanResults, or null if there is none.
        for (WifiConfiguration configuration : this.wifiManager.getConfiguredNetworks()) {
            if (configuration.SSID != null && findScanResult(configuration.SSID, this.cameraScanResults) != null) {
                Log.i(TAG, "Found our Camera: <" + configuration.SSID + ">");
                return configuration;
            }
        }
        return null;
    }

    void saveCurrentWifi() {
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        // Recreates the holder if it was cleared, so the writes below never hit null.
        if (this.previousWifiConfig == null) {
            this.previousWifiConfig = new WifiConfiguration();
        }
        // Skips recording when there is no current network (id -1) or the current one is a camera,
        // so the previous network stays an ordinary one.
        if (wifiInfo != null && wifiInfo.getSSID() != null && wifiInfo.getNetworkId() != -1
                && !isCameraSsid(wifiInfo.getSSID())) {
            this.previousWifiConfig.SSID = wifiInfo.getSSID();
            this.previousWifiConfig.networkId = wifiInfo.getNetworkId();
        }
    }

    public static WifiConnectionManager getInstance() {
        // Creates the single instance lazily under the class lock, so concurrent first calls share
        // one instance.
        synchronized (WifiConnectionManager.class) {
            if (instance == null) {
                instance = new WifiConnectionManager();
            }
            return instance;
        }
    }

    private WifiConnectionManager() {
        this.wifiManager = (WifiManager) CommonApplication.getAppContext().getSystemService(Context.WIFI_SERVICE);
    }

    /**
     * Single receiver instance; startMonitoring, connectOrEnableWifi and
     * AbstractDownloadActivity.onReset all register this same object.
     */
    final BroadcastReceiver wifiReceiver = new WifiBroadcastReceiver(this);

    public final void restartScan() {
        Log.i(TAG, "Re-Start the scan");
        this.wifiManager.startScan();
    }

    public final boolean hasConfiguredCamera() {
        List<WifiConfiguration> wifiConfigList = this.wifiManager.getConfiguredNetworks();

        // A null list counts as no camera.
        if (wifiConfigList != null) {
            // find PIXPRO Config SSID
            for (WifiConfiguration configuration : wifiConfigList) {
                if (configuration.SSID != null) {
                    if (isCameraSsid(configuration.SSID)) {
                        Log.i(TAG, "Configured Camera Found : <" + configuration.SSID + ">");
                        return true;
                    }
                }
            }
        }
        return false;
    }

    static boolean isCameraSsid(String ssid) {
        // A substring test, not a prefix test; ssid must be non-null, and every caller here checks
        // that first.
        return ssid.contains("PIXPRO-");
    }

    private static ScanResult findScanResult(String ssid, List<ScanResult> results) {
        for (ScanResult scanResult : results) {
            // Saved SSIDs are wrapped in double quotes while scan SSIDs are not, so the quotes are
            // stripped before comparing; for example "\"Home\"" matches Home, and the first match
            // wins.
            String strippedSsid = ssid.replace("\"", "");
            if (scanResult.SSID != null && scanResult.SSID.equals(strippedSsid)) {
                Log.i(TAG, "Found Wifi SSID : <" + scanResult.SSID + ">");
                return scanResult;
            }
        }
        return null;
    }

    private String pickStrongerSsid(String ssid1, String ssid2) {
        ScanResult wifiNetwork1 = findScanResult(ssid1, this.scanResults);
        ScanResult wifiNetwork2 = findScanResult(ssid2, this.scanResults);
        String name;
        int level;
        // Levels are in dBm, so the less negative one wins: between -50 and -70, the -50 network
        // is chosen, and a tie keeps ssid1. The name returned is the unquoted scan SSID.
        if (wifiNetwork2.level > wifiNetwork1.level) { // closest network has the bigger signal level
            name = wifiNetwork2.SSID;
            level = wifiNetwork2.level;
        } else {
            name = wifiNetwork1.SSID;
            level = wifiNetwork1.level;
        }
        Log.i(TAG, "Greatest Signal SSID: <" + name + ">" + "wifiNetwork.level : <" + level + ">");

        return name;
    }

    final boolean checkConnectedToCamera() {
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();
        Log.i(TAG, "Currently Connected to: " + ssid);
        return ssid != null && isCameraSsid(wifiInfo.getSSID());
    }

    public final boolean isConnectedToCamera() {
        return checkConnectedToCamera();
    }

    public final boolean connectToPreviousWifi() {
        boolean isConnected = false;

        // Disables the current network before restoring the saved one.
        disconnectCurrentWifi();

        // Returns true when a saved network id exists and a reconnect has been started, not when
        // the reconnect has completed.
        if ((this.previousWifiConfig != null) && (this.previousWifiConfig.networkId != -1)) {
            Log.i(TAG, "Connecting To Previous WIFI: " + this.previousWifiConfig.SSID);
            connectToNetwork(this.previousWifiConfig.networkId, false);
            isConnected = true;
        }
        return isConnected;
    }

    private void connectToNetwork(int networkId, boolean saveAsPrevious) {
        // The flag only decides whether the current network is disabled first.
        if (saveAsPrevious) {
            // disconnect current Wifi
            disconnectCurrentWifi();
        }
        // enableNetwork with true disables all other saved networks so that the system joins this
        // one, and reconnect starts the join after the disconnect.
        this.wifiManager.disconnect();
        this.wifiManager.enableNetwork(networkId, true);
        this.wifiManager.reconnect();
    }

    public final void disconnectCurrentWifi() {
        WifiInfo wifiInfo = this.wifiManager.getConnectionInfo();
        if (wifiInfo != null) {
            Log.i(TAG, "Disconnect From Current Wifi " + wifiInfo.getSSID());
            // disableNetwork marks the current saved network as disabled, rather than only
            // dropping the link.
            this.wifiManager.disableNetwork(wifiInfo.getNetworkId());
        }
    }

    public final void setScanPaused(boolean scanPaused) {
        Log.i(TAG, "Pause Wifi Scan " + scanPaused);
        this.scanPaused = scanPaused;
    }

    public final void startMonitoring(WifiPickerLauncher wifiPickerListener,
            WifiCallback onWifiStateListener) {
        // Stores the listeners first, because the branches below may call sessionListener straight
        // away.
        this.sessionListener = wifiPickerListener;
        this.callback = onWifiStateListener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);

        CommonApplication.getAppContext().registerReceiver(this.wifiReceiver, intentFilter);

        // With Wi-Fi off, it is switched on in the background; otherwise an existing camera link
        // is reported when auto-connect is allowed, and in any other case a fresh scan starts.
        if ((this.wifiManager != null) && (!this.wifiManager.isWifiEnabled())) {
            scheduleWifiEnable();
        } else {
            if (this.autoConnectEnabled && checkConnectedToCamera()) {
                this.sessionListener.onCameraConnected();
            } else {
                restartScan();
            }
        }
    }

    public final void disconnectFromCamera() {
        Log.i(TAG, "disconnectFromCamera");
        // Clears auto-connect and notifies the listener once, then drops the listener, so a second
        // call reports nothing.
        this.autoConnectEnabled = false;
        if (this.sessionListener != null) {
            this.sessionListener.onCameraDisconnected();
            this.sessionListener = null;
        }
    }

    final boolean connectOrEnableWifi() {
        WifiConfiguration bestWifiConfig = null;
        boolean isScanning = true;

        if (this.wifiManager.isWifiEnabled()) {
            // Already on an ordinary network: reports success at once and returns false, because
            // nothing is pending.
            if (isWifiConnected() && !checkConnectedToCamera()) {
                Log.i(TAG, "Wi-Fi already enabled and connected");
                this.callback.scrollDown();
                this.autoConnectEnabled = true;
                isScanning = false;
            } else {
                Log.w(TAG, "Wi-Fi enabled but not connected");
                this.autoConnectEnabled = false;
                String previousLevel = null;

                // Keeps the strongest saved non-camera network that appears in scanResults, with
                // previousLevel holding the quoted SSID of the best so far. For example, with Home
                // at -70 dBm listed before Office at -50 dBm, Home is taken first; then
                // pickStrongerSsid returns Office, which replaces it. On a tie, the earlier
                // network stays.
                for (WifiConfiguration wifiConfig : this.wifiManager.getConfiguredNetworks()) {
                    Log.i(TAG, "Wifi Config Saved : <" + wifiConfig.SSID + ">");

                    if (wifiConfig.SSID != null) {
                        if (!isCameraSsid(wifiConfig.SSID)
                                && findScanResult(wifiConfig.SSID, this.scanResults) != null) {
                            if ((previousLevel == null) ||
                                    wifiConfig.SSID.replace("\"", "").equals(pickStrongerSsid(previousLevel, wifiConfig.SSID))) {
                                bestWifiConfig = wifiConfig;
                                previousLevel = wifiConfig.SSID;
                            }
                        }
                    }
                }

                if (bestWifiConfig != null) {
                    Log.w(TAG, "Connecting to WIFI: " + bestWifiConfig.SSID);
                    connectToNetwork(bestWifiConfig.networkId, true);
                    isScanning = true;
                } else {
                    // No candidate: reports unavailable and returns false.
                    this.callback.onWifiUnavailable();
                    isScanning = false;
                }
            }
        } else {
            // Wi-Fi is off: listens for connectivity and supplicant changes, enables Wi-Fi in the
            // background and returns true, since a connect is pending.
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            intentFilter.addAction(WifiManager.SUPPLICANT_STATE_CHANGED_ACTION);
            CommonApplication.getAppContext().registerReceiver(this.wifiReceiver, intentFilter);
            scheduleWifiEnable();
            isScanning = true;
        }
        return isScanning;
    }

    private void scheduleWifiEnable() {
        // WifiEnabler runs off the calling thread through CommonApplication.runInBackground.
        CommonApplication.runInBackground(new WifiEnabler(this));
    }

    public static boolean isWifiConnected() {
        Context appContext = CommonApplication.getAppContext();
        ConnectivityManager cm = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks only at the Wi-Fi network type, so a mobile data connection does not count.
        NetworkInfo ni = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return ni.isConnected();
    }

}
