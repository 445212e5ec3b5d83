/*
 * Runs the distance activity over a faked Wi-Fi connection. onWifi sets the network name and
 * resets the WifiConnectionManager singleton, and the first test also starts a WifiCameraStandIn
 * before building the activity. With the camera, the test waits for live frames, taps capture and
 * waits for a DIST*.jpg in the distance folder. Without it, the test runs the looper for ten
 * seconds and looks for the not-found message. stop tears down the activity and the camera, then
 * deletes the photos and the folder so that no test sees another test's files.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.LensCommandQueueTest;
import com.tallavia.iris.distance.action.ShutdownAction;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.wifiLocation.WifiConnectionManager;
import com.tallavia.stubs.sdk.WifiCameraStandIn;

import java.io.File;
import java.util.Collection;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

/** The distance screen with and without the Wi-Fi camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class DistanceActivityTest {
    /**
     * The Wi-Fi and connectivity services are looked up on this application context.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private WifiCameraStandIn camera;
    private ActivityController<DistanceActivity> controller;

    /** The device is on the Wi-Fi network of this name (and the process starts afresh). */
    private void onWifi(String ssid) {
        // Clearing the static instance field means a manager created after this point sees the
        // network set below, not one cached by an earlier test.
        ReflectionHelpers.setStaticField(WifiConnectionManager.class, "instance", null);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks Wi-Fi as connected and available in the shadow connectivity manager.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
    }

    @After
    public void stop() {
        if (controller != null) {
            // The queue is read before destroy, while the activity still holds it; it may be null
            // when no camera was found.
            LensCommandQueue queue = controller.get().cameraController;
            controller.pause().stop().destroy();
            // the camera's shut-down would run after the lens commands that the stand-in never answers
            ShutdownAction.distance = null;
            if (queue != null)
                queue.camManager.Aof_deAofCamManager();
        }
        if (camera != null)
            camera.close();
        // Runs whatever the teardown posted to the main looper before the files are removed.
        ShadowLooper.idleMainLooper();
        for (File photo : distancePhotos())
            photo.delete();
        // The folder is deleted last because File.delete does not remove a directory that still
        // holds files.
        new File(IrisApplication.getDistanceFolder()).delete();
    }

    private boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // Hands LensCommandQueueTest.waitFor a supplier rather than a value, so each check sees
        // the activity's current camera controller.
        return LensCommandQueueTest.waitFor(context, () -> controller.get().cameraController, done, millis);
    }

    private File[] distancePhotos() {
        // listFiles returns null when the folder does not exist, for instance before any capture,
        // hence the empty array.
        File[] photos = new File(IrisApplication.getDistanceFolder()).listFiles((dir, name) -> name.matches("DIST.*\\.jpg"));
        return photos == null ? new File[0] : photos;
    }

    @Test
    public void connectsShowsTheLiveViewAndSavesTheCapture() throws Exception {
        onWifi("PIXPRO-SL10_0A1B");
        camera = new WifiCameraStandIn().pointAppHere().start();
        controller = Robolectric.buildActivity(DistanceActivity.class).setup();
        DistanceActivity activity = controller.get();
        // the GL thread does not run here: set up the renderer's frame drawer as its surface would
        activity.renderer.onSurfaceCreated(null, null);
        // frameRenderer and its frameQueue are not reachable from the test, so reflection reads
        // them; the queue holds frames once live view arrives.
        Object drawer = ReflectionHelpers.getField(activity.renderer, "frameRenderer");
        Collection<?> frames = ReflectionHelpers.getField(drawer, "frameQueue");

        // Waits up to 20 seconds for the brightness worker to exist and for at least one frame to
        // be queued.
        assertTrue("live view", waitFor(() -> activity.brightnessController.hasWorker() && !frames.isEmpty(), 20000));
        assertTrue(activity.getWindow().getDecorView().findViewById(ViewIds.capture_button).isEnabled());

        activity.getWindow().getDecorView().findViewById(ViewIds.capture_button).performClick();
        // written as it is downloaded
        assertTrue("photo saved", waitFor(() -> distancePhotos().length == 1 && distancePhotos()[0].length() > 0, 30000));
        assertEquals(119, camera.freePictures());
    }

    @Test
    public void withNoCameraItSaysNoneWasFound() {
        onWifi("HomeNetwork");
        controller = Robolectric.buildActivity(DistanceActivity.class).setup();
        DistanceActivity activity = controller.get();
        String notFound = activity.getString(R.string.distance_not_found);
        View decor = activity.getWindow().getDecorView();
        assertFalse(shows(decor, notFound));

        // Advances the main looper by ten seconds of virtual time, so any work posted within that
        // time, including the not-found message, runs.
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);

        assertTrue(shows(decor, notFound));
        assertEquals(View.GONE, activity.progressBar.getVisibility());
        // No camera controller is created when no camera is found.
        assertEquals(null, activity.cameraController);
    }

    /**
     * Searches the view tree depth first for a visible TextView with exactly this text. Recursion
     * stops at any view that is not VISIBLE, so a hidden group hides all its children.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE)
            return false;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()))
            return true;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (shows(((ViewGroup) view).getChildAt(i), text))
                    return true;
        return false;
    }
}
