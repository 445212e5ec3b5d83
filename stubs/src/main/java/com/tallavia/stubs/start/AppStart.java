package com.tallavia.stubs.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;

import com.tallavia.stubs.books.BookServiceStub;
import com.tallavia.stubs.startup.LicenseServer;
import com.tallavia.stubs.weather.WeatherServer;

import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The start (README: {@code ./start books}, {@code ./start iris}): Robolectric stands in for
 * Android, the host of both apps. The app's Application comes from its manifest, then {@link Host}
 * starts the launcher activity and reads one user action a line from standard input. The stand-ins
 * that the app talks to are started first (Books: the book service; Iris: the weather
 * service under the setting {@code weatherApiUrl}, and the licence server, which refuses, under
 * {@code licenseServerUrl} and {@code licenseKeysUrl}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ShadowBindingContext.class)
public class AppStart {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        joinWifi(application);
        if (application.getPackageName().equals("com.tallavia.books")) {
            BookServiceStub.startForBooks(application);
        } else if (application.getPackageName().equals("com.tallavia.iris.activity")) {
            LicenseServer licences = new LicenseServer();
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString("weatherApiUrl", WeatherServer.start().url())
                    .putString("licenseServerUrl", licences.licenseUrl())
                    .putString("licenseKeysUrl", licences.keysUrl()).commit();
        }
        new Host(System.in, System.out).run();
    }

    /** The device is on a Wi-Fi network ("Home"), through which the stand-ins on this machine answer. */
    private static void joinWifi(Application application) {
        WifiManager wifi = (WifiManager) application.getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        WifiConfiguration home = new WifiConfiguration();
        home.SSID = "\"Home\"";
        int id = wifi.addNetwork(home);
        shadowOf(wifi).setConnectionInfo(new WifiInfo.Builder()
                .setSsid("Home".getBytes(StandardCharsets.UTF_8)).setNetworkId(id).build());
        ConnectivityManager connectivity = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }
}
