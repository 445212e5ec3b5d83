/*
 * Runs printed pages through the OCR services under Robolectric with native graphics. drawPage
 * renders text lines to a JPEG. The page then goes either to the accurate service through its AIDL
 * interface, or to a dual controller built on the local service. Services are bound in-process
 * through shadow bindings, so bindService hands back the real binder. In the dual-controller tests
 * the accurate binder is an empty Binder, or one whose every transaction throws
 * DeadObjectException, to cover the fallback to the fast engine. Each ServiceController is
 * recorded in services and destroyed after the test, and teardown waits for the engines' static
 * worker thread to clear. await drives the main looper while the engine works elsewhere.
 */
package com.tallavia.iris.ocr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;

import com.tallavia.iris.activity.gallery.GalleryTest;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.ocr.nuance.NuanceOcr;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableWord;
import com.tallavia.iris.ocr.services.IOcrAccurateBackgroundCallback;
import com.tallavia.iris.ocr.services.IOcrAccurateService;
import com.tallavia.iris.ocr.services.IOcrAccurateServiceCallback;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.ocr.services.OcrRemoteServiceConnection;

import com.tallavia.prodigi.common.message.OcrMessage;

import com.tallavia.stubs.tts.StandInVoices;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Pages drawn here go through the OCR services and engines (tesseract behind the engine). */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = IrisApplication.class)
public class OcrServicesTest {
    /**
     * Each test gets its own directory for drawn pages and the results written beside them; JUnit
     * deletes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * The words of the two-line page, in reading order; one-line tests compare against the first
     * four.
     */
    private static final List<String> WORDS = Arrays.asList(
            "The", "quick", "brown", "fox", "jumps", "over", "the", "lazy", "dog");

    /**
     * Every service built during a test, so stopServices can destroy them whether the test passed
     * or failed.
     */
    private final List<ServiceController<?>> services = new ArrayList<ServiceController<?>>();

    /** One English voice and one French one: the voices that the text corrections go by. */
    @BeforeClass
    public static void installVoices() throws Exception {
        // Runs once per class, before any service is created, into the paths IrisApplication reads
        // its voices from.
        StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
    }

    /** The device's gallery folder, which the background scan watches. */
    @Before
    public void makeGallery() {
        // mkdirs does nothing when the folder already exists; the gallery test draws its page into
        // this folder.
        new File(IrisApplication.imagesFolder).mkdirs();
    }

    /** The engines share one worker thread: it must be gone before the next test. */
    @After
    public void stopServices() throws Exception {
        // Services are destroyed before the wait; await fails teardown with "timed out" if the
        // worker field is still set after its 600 rounds.
        for (ServiceController<?> service : services)
            service.destroy();
        await(() -> worker() == null);
    }

    /** The engines' worker thread, null when there is none. */
    public static Thread worker() {
        try {
            // Reads the private static field thread of NuanceOcr by reflection; a missing field
            // becomes an IllegalStateException, so the lambdas that call this need no checked
            // exception.
            Field worker = NuanceOcr.class.getDeclaredField("thread");
            worker.setAccessible(true);
            return (Thread) worker.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Draws black lines of text on white and saves them as a JPEG. */
    public static File drawPage(File file, String... lines) throws Exception {
        // The width is fixed at 1200 and the height is 200 plus 120 per line: two lines give
        // 1200x440, and no lines give a blank 1200x200 page.
        Bitmap bitmap = Bitmap.createBitmap(1200, 200 + 120 * lines.length, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.BLACK);
        paint.setTextSize(56);
        // Baselines fall at y 140, 260 and so on, 120 pixels apart, with the text starting 60
        // pixels from the left edge.
        for (int i = 0; i < lines.length; i++)
            canvas.drawText(lines[i], 60, 140 + 120 * i, paint);
        // try-with-resources closes the stream before the file is returned, so callers get a
        // complete JPEG.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        return file;
    }

    /** Runs the main looper until the condition holds (the engine works on its own thread). */
    public static void await(BooleanSupplier condition) throws Exception {
        // At most 600 rounds, each idling the main looper for 50 ms of Robolectric time (so posted
        // and delayed tasks run) and sleeping 50 ms of real time (so other threads progress):
        // about 30 seconds before giving up.
        for (int i = 0; i < 600 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Thread.sleep(50);
        }
        // The condition is checked once more after the loop, so one met on the last round still
        // passes.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Flattens the page into each word's text, line after line, so both content and order are
     * compared.
     */
    private static List<String> words(IPageSegmentation page) {
        List<String> words = new ArrayList<String>();
        for (Line line : page.getLines())
            for (Word word : line.getWords())
                words.add(word.text);
        return words;
    }

    /** Binds the accurate service as Iris does, through its connection. */
    private IOcrAccurateService startAccurateService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, OcrRemoteService.class);
        // The service is built with the same intent that is bound later, so onBind below receives
        // it; create runs onCreate.
        ServiceController<OcrRemoteService> remote = Robolectric.buildService(OcrRemoteService.class, intent).create();
        services.add(remote);
        // The shadow application returns this binder for any bindService with a matching intent,
        // so the real connection class receives onServiceConnected without a second process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                new ComponentName(app, OcrRemoteService.class), remote.get().onBind(intent));
        boolean[] connected = new boolean[1];
        // The flag lives in a one-element array because a lambda can only capture effectively
        // final locals.
        OcrRemoteServiceConnection connection = new OcrRemoteServiceConnection(() -> connected[0] = true, false);
        // bindService returns false when no shadow binding matches the intent.
        assertTrue(app.bindService(intent, connection, Context.BIND_AUTO_CREATE));
        // The connection callback is delivered through the main looper, which await runs.
        await(() -> connected[0]);
        return connection.getService();
    }

    /** What the accurate service sends back to a client. */
    private static final class Client extends IOcrAccurateServiceCallback.Stub {
        /**
         * Words of every line reported, in arrival order.
         */
        final List<String> words = new ArrayList<String>();
        /**
         * The volatile fields are written by binder callbacks and polled by the test through
         * await, possibly from different threads.
         */
        volatile boolean lastZone;
        volatile boolean done;
        volatile String renamed;

        @Override
        public void ocrNewPage(int dpi) {
        }

        @Override
        public void ocrZone(long id, List<ParcelableRectangle> rects, boolean last, boolean image, boolean garbage) {
            // Remembers whether the latest zone is the page's last one; lines reported after it
            // belong to that zone.
            lastZone = last;
        }

        @Override
        public void ocrLine(ParcelableLine line, boolean lastLine, boolean table, boolean garbage) {
            for (ParcelableWord word : line.getWords())
                words.add(word.getText());
            // Recomputed on each line, so the final line of an earlier zone does not end the wait:
            // only the last line of the last zone sets it.
            done = lastZone && lastLine;
        }

        @Override
        public void ocrImageFileRenamed(String path) {
            renamed = path;
        }
    }

    @Test
    public void accurateServiceReadsPrintedLinesInOrderAndSavesThePage() throws Exception {
        // The result names build on this file name: the title word "quick" is inserted before the
        // extension.
        File image = drawPage(new File(folder.getRoot(), "0000001.jpg"), "The quick brown fox", "jumps over the lazy dog");
        IOcrAccurateService service = startAccurateService();
        Client client = new Client();
        // The listener is registered before recognize, so no callback is missed.
        service.addListener(client);

        service.recognize(image.getPath(), false);
        await(() -> client.done);

        assertEquals(WORDS, client.words);
        // Saved under the page's title word, beside the image, and read back to the same page.
        assertEquals(new File(folder.getRoot(), "0000001quick.jpg").getPath(), client.renamed);
        Page saved = Page.create();
        // Polled rather than checked once, since the results beside the renamed image may still be
        // written when the rename is reported.
        await(() -> saved.restoreSegmentation(client.renamed));
        assertEquals(WORDS, words(saved));
        // The text file holds one line per recognized line, each word followed by a space and each
        // line ended by CRLF.
        assertEquals("The quick brown fox \r\njumps over the lazy dog \r\n",
                new String(Files.readAllBytes(new File(folder.getRoot(), "0000001quick.txt").toPath()), "UTF-8"));
    }

    @Test
    public void galleryImageWithoutResultsIsRecognizedInTheBackground() throws Exception {
        // The page goes into the gallery folder, not the temporary one, and no recognize call is
        // made: only the background scan can pick it up.
        File image = drawPage(new File(IrisApplication.imagesFolder, "0000002.jpg"), "The quick brown fox");
        IOcrAccurateService service = startAccurateService();
        List<String> updated = new ArrayList<String>();
        service.addBackgroundListener(new IOcrAccurateBackgroundCallback.Stub() {
            @Override
            public void onOcrAccurateBackgroundUpdate(String path) {
                updated.add(path);
            }

            @Override
            public void onOcrAccurateBackgroundRotated(String path) {
            }
        });

        // Saved, as every accurate result, under the page's title word.
        File renamed = new File(IrisApplication.imagesFolder, "0000002quick.jpg");
        // The background update reporting the renamed path is the only sign that the scan
        // recognized the page.
        await(() -> updated.contains(renamed.getPath()));
        Page saved = Page.create();
        await(() -> saved.restoreSegmentation(renamed.getPath()));
        // Only one line was drawn, so only the first four words are expected.
        assertEquals(WORDS.subList(0, 4), words(saved));
    }

    @Test
    public void asianEngineBoundOnADeviceWithoutGalleryWatchesANewOne() throws Exception {
        // The gallery folder is cleared first; the assertion then needs the folder to be a
        // directory once the local service is bound.
        GalleryTest.clear(new File(IrisApplication.imagesFolder));
        Intent bind = new Intent(RuntimeEnvironment.getApplication(), OcrLocalService.class)
                .putExtra(OcrLocalService.EXTRA_DUAL_ENGINE, false);
        // The bound controller is recorded, so stopServices destroys it.
        services.add(Robolectric.buildService(OcrLocalService.class, bind).create().bind());
        assertTrue(new File(IrisApplication.imagesFolder).isDirectory());
    }

    @Test
    public void pageWithoutTextReportsNoZoneFound() throws Exception {
        // With no text lines, drawPage yields a blank 1200x200 image.
        File image = drawPage(new File(folder.getRoot(), "blank.jpg"));
        List<IPageSegmentation> pages = new ArrayList<IPageSegmentation>();
        // The accurate service lives in its own process (:ocr); here it answers nothing.
        OcrController controller = dualController(new android.os.Binder(), pages);

        controller.getSegmentationFor(image.getPath());
        await(() -> !pages.isEmpty());

        // The blank page still counts as done, with text absent and the zone list empty.
        assertTrue(controller.ocrDone());
        assertFalse(controller.hasText());
        assertTrue(pages.get(0).getZones().isEmpty());
        controller.destroy();
    }

    @Test
    public void withTheAccurateServiceGoneThePageComesFromTheFastEngine() throws Exception {
        File image = drawPage(new File(folder.getRoot(), "0000003.jpg"), "The quick brown fox");
        List<IPageSegmentation> pages = new ArrayList<IPageSegmentation>();
        // The accurate service's process (:ocr) has died: every call on it fails.
        OcrController controller = dualController(new android.os.Binder() {
            @Override
            protected boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags)
                    throws android.os.RemoteException {
                // Every transaction fails as calls to a dead remote process do, so each call on
                // the accurate interface throws.
                throw new android.os.DeadObjectException();
            }
        }, pages);

        controller.getSegmentationFor(image.getPath());
        await(() -> !pages.isEmpty());

        assertTrue(controller.ocrDone());
        // The four words come from the local engine, since the accurate one can answer nothing.
        assertEquals(WORDS.subList(0, 4), words(pages.get(0)));
        controller.destroy();
    }

    @Test
    public void aControllerEndedAfterTheAccurateServiceDiedUnbindsIt() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        OcrDualController controller = (OcrDualController) dualController(new android.os.Binder(), new ArrayList<IPageSegmentation>());
        // Waits until the controller has bound the accurate service and its connection holds a
        // service object; the field is read directly from this package.
        await(() -> controller.ocrAccServiceConnection != null && controller.ocrAccServiceConnection.getService() != null);
        OcrRemoteServiceConnection connection = controller.ocrAccServiceConnection;
        // The :ocr process dies; the controller then ends with its screen.
        connection.onServiceDisconnected(new ComponentName(app, OcrRemoteService.class));
        controller.destroy();

        // The shadow application records each connection passed to unbindService; this one must be
        // among them even though the service had disconnected first.
        assertTrue(shadowOf(app).getUnboundServiceConnections().contains(connection));
    }

    /** A dual controller on the local service, with accurate as the :ocr process's binder; pages gets each page. */
    private OcrController dualController(android.os.IBinder accurate, final List<IPageSegmentation> pages) {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<OcrLocalService> local = Robolectric.buildService(OcrLocalService.class).create();
        services.add(local);
        Intent bind = new Intent(app, OcrLocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName(app, OcrLocalService.class), local.get().onBind(bind));
        // Any bindService for the accurate service's intent receives the given binder, which plays
        // the :ocr process.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, OcrRemoteService.class),
                new ComponentName(app, OcrRemoteService.class), accurate);
        // Only onOcrPageUpdate records anything: pages gets one entry per finished page, and the
        // tests poll for it.
        return new OcrDualController(false, new IOcrControllerEvents() {
            public void onOcrZoneUpdate(IPageSegmentation page) {
            }

            public void onOcrPageUpdate(IPageSegmentation page) {
                pages.add(page);
            }

            public void onOcrPagePlacementModified() {
            }

            public void onOcrImageFileRenamed(String path) {
            }

            public void onOcrMessage(OcrMessage message, boolean addToHistory) {
            }
        });
    }
}
