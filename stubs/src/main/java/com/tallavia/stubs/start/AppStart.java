package com.tallavia.stubs.start;

import android.app.Application;
import android.preference.PreferenceManager;

import com.tallavia.stubs.books.BookServiceStub;
import com.tallavia.stubs.startup.LicenseServer;
import com.tallavia.stubs.tts.StandInVoices;
import com.tallavia.stubs.weather.WeatherServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README: {@code ./start books}, {@code ./start iris}): Robolectric stands in for
 * Android, the host of both apps. The app's Application comes from its manifest, then {@link Host}
 * starts the launcher activity and reads one user action a line from standard input. The stand-ins
 * that the app talks to are started first (Books: the book service; Iris: the voices, the weather
 * service under the setting {@code weatherApiUrl}, and the licence server, which refuses, under
 * {@code licenseServerUrl} and {@code licenseKeysUrl}).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void run() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        if (application.getPackageName().equals("com.tallavia.books")) {
            BookServiceStub.startForBooks(application);
        } else if (application.getPackageName().equals("com.tallavia.iris.activity")) {
            LicenseServer licences = new LicenseServer();
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString("weatherApiUrl", WeatherServer.start().url())
                    .putString("licenseServerUrl", licences.licenseUrl())
                    .putString("licenseKeysUrl", licences.keysUrl()).commit();
            if (!application.getClass().equals(Application.class)) {
                // the voices that the device's voices app would have installed
                StandInVoices.install((String) application.getClass().getMethod("getPrimaryVoicesPath").invoke(null),
                        (String) application.getClass().getMethod("getOtherVoicesPath").invoke(null));
            }
        }
        new Host(System.in, System.out).run();
    }
}
