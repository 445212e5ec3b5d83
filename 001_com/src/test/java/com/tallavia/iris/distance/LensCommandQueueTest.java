package com.tallavia.iris.distance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.FileObserver;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.action.CaptureAction;
import com.tallavia.iris.distance.action.CaptureModeAction;
import com.tallavia.iris.distance.action.FileListAction;
import com.tallavia.iris.distance.action.StateAction;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.prodigi.common.view.BatteryView;
import com.tallavia.stubs.sdk.WifiCameraStandIn;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

/** The distance screen's command queue against the Wi-Fi camera stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class LensCommandQueueTest {
    /**
     * Names of listener and view callbacks, in the order they arrive; the tests check them with
     * contains.
     */
    private final List<String> calls = new ArrayList<>();
    private final List<Bitmap> downloads = new ArrayList<>();
    /**
     * Every battery level reported to the view; the last entry is the latest.
     */
    private final List<Short> battery = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();
    private WifiCameraStandIn camera;
    private LensCommandQueue queue;

    private final PreviewListener listener = new PreviewListener() {
        public void onPreviewFrame(Bitmap frame) { downloads.add(frame); }
        public void onCaptureStart() { calls.add("captureStart"); }
        public void onCaptureStop() { calls.add("captureStop"); }
        public void onCaptureError() { calls.add("captureError"); }
        public void onCaptureReset() { calls.add("captureReset"); }
    };
    private final ViewCallbacks callbacks = new ViewCallbacks() {
        public void onStart2() { calls.add("start"); }
        public void onStop2() { calls.add("stop"); }
        public void onPause2() { calls.add("pause"); }
        public void onReset() { calls.add("reset"); }
    };

    @Before
    public void wifiConnected() {
        // Before each test, Wi-Fi is reported as a connected network.
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        if (queue != null)
            queue.camManager.Aof_deAofCamManager();
        if (camera != null)
            camera.close();
        ShadowLooper.idleMainLooper();
    }

    private boolean waitFor(BooleanSupplier done, long millis) throws InterruptedException {
        // The supplier reads the queue field each round, so the helper always sees the queue
        // currently assigned.
        return waitFor(context, () -> queue, done, millis);
    }

    /**
     * Runs the main looper until done holds or millis of real time pass. The queue's 10 s command
     * timeout runs on the main looper's clock: it goes twice as fast.
     */
    public static boolean waitFor(Context context, Supplier<LensCommandQueue> queue, BooleanSupplier done,
            long millis) throws InterruptedException {
        // Each round advances the main looper's clock by 100 ms and then sleeps 50 ms of real
        // time. A 15000 ms limit therefore allows about 300 rounds at most, and fewer when the
        // rounds' work takes time.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            // The file list is checked every round before done, so a completed list is reported
            // and can be acted on in the same round.
            closeWrittenFileList(context, queue.get());
            if (done.getAsBoolean())
                return true;
        }
        return false;
    }

    /** Robolectric's FileObserver sees no file events: tell the list's observer once the SDK wrote it. */
    private static void closeWrittenFileList(Context context, LensCommandQueue queue) {
        // This only acts while a file-list command is current. queue is null until obtain returns.
        if (queue == null || !(queue.currentCommand instanceof FileListAction))
            return;
        File list = new File(context.getCacheDir(), "distance_files.xml");
        try {
            // The list counts as written only once its trimmed text ends with the closing
            // "</LIST>" tag. A partial file, or one not yet there (IOException), is left for the
            // next round.
            if (!new String(Files.readAllBytes(list.toPath()), StandardCharsets.UTF_8).trim().endsWith("</LIST>"))
                return;
        } catch (IOException notYet) {
            return;
        }
        // The command's private field named "observer" is read by reflection. Renaming that field
        // makes this return nothing or fail.
        FileObserver observer = ReflectionHelpers.getField(queue.currentCommand, "observer");
        if (observer != null)
            observer.onEvent(FileObserver.CLOSE_WRITE, list.getName());
    }

    @Test
    public void connectsBootsCapturesAndDownloadsThePhoto() throws Exception {
        camera = new WifiCameraStandIn().pointAppHere().start();
        queue = DistanceSessionFactory.obtain(listener, callbacks, new BatteryView(context, null) {
            @Override
            public void onBatteryChanged(boolean charging, short level) {
                battery.add(level);
                super.onBatteryChanged(charging, level);
            }
        });

        // connected and booted: capture mode, standby zoom, then the screen is told to start
        assertTrue("started", waitFor(() -> calls.contains("start"), 15000));
        assertEquals("http://127.0.0.1:" + AofCamManager.AofCams.mMediaPort, queue.currentName);
        assertEquals(DistanceMode.CAPTURE, queue.state);
        assertEquals(Short.valueOf((short) 80), battery.get(battery.size() - 1));

        // the capture button's commands
        queue.commandQueue.add(new CaptureModeAction());
        queue.commandQueue.add(new StateAction(queue.listener));
        queue.commandQueue.add(new CaptureAction());
        // The three actions are queued first, and processNext starts the queue working on them.
        queue.processNext();

        assertTrue("downloaded", waitFor(() -> !downloads.isEmpty(), 30000));
        assertEquals(119, camera.freePictures());
        assertEquals(640, downloads.get(0).getWidth());
        assertEquals(480, downloads.get(0).getHeight());
        assertTrue(calls.toString(), calls.contains("captureStart"));
    }
}
