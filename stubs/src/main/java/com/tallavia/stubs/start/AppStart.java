package com.tallavia.stubs.start;

import android.app.Application;
import android.os.SystemClock;
import android.preference.PreferenceManager;

import com.tallavia.stubs.books.BookServiceStub;
import com.tallavia.stubs.device.Accelerometer;
import com.tallavia.stubs.device.Dock;
import com.tallavia.stubs.device.PackageInstaller;
import com.tallavia.stubs.device.ShadowInotifyFileObserver;
import com.tallavia.stubs.device.ShadowPageCamera;
import com.tallavia.stubs.device.Wifi;
import com.tallavia.stubs.startup.LicenseServer;
import com.tallavia.stubs.weather.Gps;
import com.tallavia.stubs.weather.ShadowTableGeocoder;
import com.tallavia.stubs.weather.WeatherServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The start (README: {@code ./start books}, {@code ./start iris}): Robolectric stands in for
 * Android, the host of both apps. The app's Application comes from its manifest, then {@link Host}
 * starts the launcher activity and reads one user action a line from standard input. The stand-ins
 * that the app talks to are started first (Books: the book service; Iris: the weather
 * service under the setting {@code weatherApiUrl}, and the licence server, which refuses, under
 * {@code licenseServerUrl} and {@code licenseKeysUrl}). The device is an SM-P900 (its screen:
 * 2560 x 1600, xhdpi) whose clock starts at this machine's time, with its Wi-Fi, GPS and geocoder,
 * accelerometer, camera, dock and package installer given by the stand-ins of
 * {@code stubs/.../device} and {@code stubs/.../weather} (README "Settings"); beside Iris, it has
 * the calculator and Books. With {@code start.process}, this is the app's second process, or another
 * app's process, started by the first ({@link ServiceProcess}); {@code start.package} is the app's.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LazyApplication(LazyLoad.ON)
@Config(qualifiers = "w1280dp-h800dp-xlarge-land-xhdpi",
        shadows = {ShadowBindingContext.class, ShadowProcessParcel.class, ShadowPageCamera.class, ShadowTableGeocoder.class, ShadowInotifyFileObserver.class})
public class AppStart {
    @Test
    public void run() throws Exception {
        // the device before its apps start: its model, and its clock set to this machine's
        ShadowBuild.setModel("SM-P900");
        SystemClock.setCurrentTimeMillis(System.currentTimeMillis());
        // its shared storage: a folder that the setting names, kept from one start to the next
        String storage = System.getProperty("device.storage");
        if (storage != null) {
            storage(new File(storage));
        }
        // each app's private data folder: one folder of the setting's, kept from one start to the next
        String data = System.getProperty("device.data");
        if (data != null && System.getProperty("start.dataDir") == null) {
            String app = System.getProperty("start.package");
            dataDir(app + "-dataDir", Paths.get(data, app));
        }
        if (System.getProperty("start.process") != null) {
            // the app's second process, where a service declared in a process of its own runs
            ServiceProcess.serve();
            return;
        }
        Application application = RuntimeEnvironment.getApplication();
        Wifi.join(application);
        Gps.switchOn(application);
        Accelerometer.install(application);
        ShadowPageCamera.giveModelParameters();
        if (Boolean.getBoolean("device.docked")) {
            Dock.dock(application);
        }
        if (application.getPackageName().equals("com.tallavia.books")) {
            BookServiceStub.startForBooks(application);
        } else if (application.getPackageName().equals("com.tallavia.iris.activity")) {
            PackageInstaller.installApps(application);
            LicenseServer licences = new LicenseServer();
            PreferenceManager.getDefaultSharedPreferences(application).edit()
                    .putString("weatherApiUrl", WeatherServer.start().url())
                    .putString("licenseServerUrl", licences.licenseUrl())
                    .putString("licenseKeysUrl", licences.keysUrl()).commit();
        }
        new Host(System.in, System.out).run();
    }

    /** The app's data folder (Robolectric's, of that name, made with the Application) is that folder. */
    static void dataDir(String name, Path folder) throws IOException {
        Files.createDirectories(folder);
        Path own = RuntimeEnvironment.getTempDirectory().getBasePath().resolve(name);
        Files.deleteIfExists(own);
        Files.createSymbolicLink(own, folder.toAbsolutePath());
    }

    /** The device's shared storage is that folder, with its public folders (Pictures, Download, ...). */
    static void storage(File folder) {
        folder.mkdirs();
        ShadowEnvironment.setExternalStorageDirectory(folder.getAbsoluteFile().toPath());
        ShadowEnvironment.setExternalStoragePublicDirectory(folder.getAbsoluteFile().toPath());
    }
}
