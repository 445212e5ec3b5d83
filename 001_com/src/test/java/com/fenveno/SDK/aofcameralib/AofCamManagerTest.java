/*
 * Runs AofCamManager under Robolectric with Wi-Fi reported as connected, and records every message
 * the manager posts to a main-looper Handler. waitFor idles the looper and checks that record. The
 * first test follows a local camera object through connect, boot, status, the MJPEG live view,
 * capture, playback, the XML file list and an HTTP download. The other two tests check the
 * manager's reports when no camera answers and when the camera closes its command connection after
 * one command.
 */
package com.fenveno.SDK.aofcameralib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.tallavia.iris.distance.CameraFrameCallback;
import com.tallavia.iris.distance.MjpegFetchThread;
import com.tallavia.iris.distance.WorkerHandle;
import com.tallavia.iris.distance.transfer.SerializedFileList;
import com.tallavia.stubs.sdk.WifiCameraStandIn;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.simpleframework.xml.core.Persister;

/** The camera SDK as the distance screen drives it, against the Wi-Fi camera stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AofCamManagerTest {
    /**
     * These values are compared with msg.what by equality only.
     */
    static final int CONNECTED = 0xB0001001, BOOTED = 0xA0000401, CAPTURE_MODE = 0xA0000801,
            PLAYBACK = 0xA0000003, CAPTURED = 0x90000017, DISCONNECTED = 0xB0001002;

    private final List<Integer> events = new ArrayList<>();
    /**
     * handleMessage runs only when the test idles the main looper, which here is the test thread,
     * so events needs no locking.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            events.add(msg.what);
        }
    };
    private final Context context = RuntimeEnvironment.getApplication();
    private AofCamManager manager;
    private WifiCameraStandIn camera;

    @Before
    public void wifiConnected() {
        // Runs before each test: sets aof.broadcast to loopback and marks Wi-Fi as connected in
        // the ConnectivityManager shadow.
        System.setProperty("aof.broadcast", "127.0.0.1");
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    @After
    public void stop() {
        // Both checks are needed because reportsNoCameraWhenNoneAnswers never creates a camera,
        // and the last test sets neither camera nor, if startManager fails, manager. Idling
        // afterwards delivers any messages still posted.
        if (manager != null)
            manager.Aof_deAofCamManager();
        if (camera != null)
            camera.close();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls every 50 ms until the deadline, idling the looper each round; 10000 ms allows about
     * 200 rounds. An event recorded earlier in the test also counts, since events is never
     * cleared.
     */
    private boolean waitFor(int event, long millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            if (events.contains(event))
                return true;
        }
        return false;
    }

    private void startManager() {
        manager = new AofCamManager(context, handler);
        manager.start();
    }

    @Test
    public void findsConnectsCapturesListsAndDownloads() throws Exception {
        camera = new WifiCameraStandIn().pointAppHere().start();
        startManager();

        assertTrue("connected", waitFor(CONNECTED, 10000));
        assertTrue("booted", waitFor(BOOTED, 10000));
        assertEquals(WifiCameraStandIn.PRODUCT, manager.Aof_CameraGetDSCDeviceDataList().get(0).mProductName);
        Aof_DeviceStatus status = manager.Aof_CameraGetDSCStatus();
        assertEquals(3, status.BatteryStatus);
        assertEquals(80, status.BatteryUsage);
        assertEquals(120, status.CaptureNumber);

        // the live view, from the address and media port that discovery gave
        LinkedBlockingQueue<CameraFrameCallback> frames = new LinkedBlockingQueue<>();
        WorkerHandle stream = new WorkerHandle();
        // The URL uses the server address and media port kept in AofCams after discovery. Each
        // frame is queued, and poll waits up to 10 seconds for the first one.
        stream.worker = new MjpegFetchThread("http://" + AofCamManager.AofCams.mServerAddr + ":"
                + AofCamManager.AofCams.mMediaPort, frames::add, stream);
        stream.worker.start();
        CameraFrameCallback frame = frames.poll(10, TimeUnit.SECONDS);
        assertEquals(320, frame.bitmap.getWidth());
        assertEquals(240, frame.bitmap.getHeight());
        stream.release();

        manager.Aof_CameraSetCaptureMode();
        assertTrue("capture mode", waitFor(CAPTURE_MODE, 10000));
        manager.Aof_CameraCapture();
        assertTrue("captured", waitFor(CAPTURED, 10000));
        // The status above reported 120 free captures, so one capture should leave 119.
        assertEquals(119, camera.freePictures());

        manager.Aof_CameraEnterPlayback(1);
        assertTrue("playback", waitFor(PLAYBACK, 10000));
        File dir = context.getCacheDir();
        File xml = new File(dir, "distance_files.xml");
        manager.Aof_CameraGetXML_FileList(dir.getPath(), xml.getName());
        SerializedFileList list = null;
        // The list file is written asynchronously, so reading is retried up to 100 times at 50 ms
        // (about 5 seconds). A parse failure means the file is not complete yet and is ignored.
        for (int i = 0; i < 100 && (list == null || list.files.isEmpty()); i++, Thread.sleep(50)) {
            ShadowLooper.idleMainLooper();
            try {
                list = new Persister().read(SerializedFileList.class, xml);
            } catch (Exception notYet) {
            }
        }
        assertEquals(1, list.fileCount);

        byte[] photo;
        try (InputStream in = new URL(manager.GetDownloadUrl(list.files.get(0).fPath)).openStream()) {
            photo = in.readAllBytes();
        }
        assertEquals(list.files.get(0).size, photo.length);
        // The downloaded size must equal the size in the list, and the first two bytes must be
        // 0xFF 0xD8, the JPEG start-of-image marker.
        assertEquals((byte) 0xFF, photo[0]);
        assertEquals((byte) 0xD8, photo[1]);
    }

    @Test
    public void reportsNoCameraWhenNoneAnswers() throws Exception {
        startManager();

        // With nothing answering, no CONNECTED event arrives within 3 seconds, the device list
        // stays empty and the status is null.
        assertFalse(waitFor(CONNECTED, 3000));
        assertTrue(manager.Aof_CameraGetDSCDeviceDataList().isEmpty());
        assertEquals(null, manager.Aof_CameraGetDSCStatus());
    }

    @Test
    public void reportsTheCameraGoneWhenItEndsTheConnection() throws Exception {
        // a camera that answers discovery, takes the first command, then closes its connection
        InetAddress loopback = InetAddress.getLoopbackAddress();
        // Both sockets bind ephemeral loopback ports. The discovery reply carries the command
        // socket's port, so the manager connects to this ServerSocket.
        try (ServerSocket command = new ServerSocket(0, 5, loopback); DatagramSocket udp = new DatagramSocket(0, loopback)) {
            byte[] reply = ("AOFREPLY,SL10,1," + WifiCameraStandIn.PRODUCT + ",127.0.0.1,255.0.0.0,0011223344AA,0,"
                    + command.getLocalPort() + ",0,PIXPRO-SL10\n").getBytes(StandardCharsets.US_ASCII);
            // A 300 ms accept timeout lets the loop alternate between sending the reply and
            // waiting, for up to 30 rounds (about 9 seconds).
            command.setSoTimeout(300);
            startManager();
            Socket session = null;
            for (int i = 0; i < 30 && session == null; i++) {
                // The reply is resent every round until the manager connects.
                udp.send(new DatagramPacket(reply, reply.length, loopback, 5175));
                try {
                    session = command.accept();
                } catch (SocketTimeoutException notYet) {
                }
            }
            assertNotNull("connected", session);
            try (Socket c = session) {
                // Reads one line as the first command, then try-with-resources closes the socket.
                // DISCONNECTED must follow within 5 seconds.
                new BufferedReader(new InputStreamReader(c.getInputStream(), StandardCharsets.US_ASCII)).readLine();
            }
        }

        assertTrue("disconnected", waitFor(DISCONNECTED, 5000));
    }
}
