/*
 * Drives ReadingController against a real ImagePanZoomView holding a blank bitmap. The page read
 * is one whose recognition results were saved beside an empty image file, so no recognition runs.
 * OCR services come from OcrBinding and the TTS service is bound in-process. The private await
 * runs the main looper one task at a time and, after each task, maps the overlay's highlighted
 * line and position to a Word in shown, giving the order in which words were highlighted. Tests
 * cover pausing and resuming with and without speech, column mode handing off to the text viewer,
 * loading a gallery page on its own thread, and deleting a camera image that was not saved.
 */
package com.tallavia.iris.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tallavia.iris.activity.TableOfContentActivity;
import com.tallavia.iris.activity.TextViewerActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.capture.CaptureController;
import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.capture.ImageFileListener;
import com.tallavia.iris.ocr.OcrBinding;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.tts.service.TtsService;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.iris.view.overlay.OverlayRenderer;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.stubs.tts.StandInVoices;

import org.junit.After;
import org.junit.Before;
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
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A recognized page is read by the reading controller, the highlight going word by word. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrisApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ReadingControllerTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Two lines give six words with "word" twice; noteHighlight compares Word objects, not their
     * text, so the repeat is still recorded.
     */
    private static final String TEXT = "Read this page\nword by word";
    private static final List<String> WORDS = List.of("Read", "this", "page", "word", "by", "word");

    private ImagePanZoomView view;
    /**
     * JUnit builds a new instance per test, so shown, lastWord and the flags start empty each
     * time.
     */
    private final List<String> shown = new ArrayList<String>();
    private Word lastWord;
    private boolean endOfPage;

    private final CaptureListener host = new CaptureListener() {
        // the end of the page shows a message: it comes on the main thread
        @Override public boolean handleKeepImage(boolean keepImage) { endOfPage = Looper.myLooper() == Looper.getMainLooper(); return true; }
        // The gallery test waits for this flag together with the end of the segmentation thread.
        @Override public void onZoomOut() { zoomedOut = true; }
        @Override public void showMessage(OcrMessage message, boolean shortMessage) { }
    };

    private ServiceController<OcrLocalService> ocr;

    /** The OCR services that the controller binds; the accurate one answers nothing here. */
    @Before
    public void bindOcr() {
        // Bound before each test, with the accurate service answering nothing, and destroyed in
        // stopOcr.
        ocr = OcrBinding.bind();
    }

    /** The device's voices and the TTS service that the page reader binds. */
    @Before
    public void bindTts() throws Exception {
        StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
        VoiceManager.reset();
        TtsService service = Robolectric.setupService(TtsService.class);
        // The shadow matches intents exactly, so this component and the READER_CLIENT action must
        // be those used when binding the reader client.
        ComponentName name = new ComponentName("com.tallavia.iris.activity", TtsService.class.getName());
        Intent intent = new Intent(TtsService.READER_CLIENT).setComponent(name);
        shadowOf(RuntimeEnvironment.getApplication())
                .setComponentNameAndServiceForBindServiceForIntent(intent, name, service.onBind(intent));
    }

    @After
    public void stopOcr() {
        ocr.destroy();
    }

    private boolean zoomedOut;
    private int messages;

    private final ImageFileListener files = new ImageFileListener() {
        @Override public void onImageFile(String imagePath) { }
        // Counts messages from the capture controller; the camera test expects exactly one.
        @Override public void showMessage(OcrMessage message, boolean shortMessage) { messages++; }
    };

    @Before
    public void showAnImage() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImagePanZoomView(activity, null);
        view.soundPlayer = new VibrationFeedbackImpl();
        view.overlayRenderer = new OverlayRenderer(Color.BLACK, Color.WHITE, Color.YELLOW);
        view.setZoomModel(new ZoomController());
        activity.setContentView(view);
        // A plain white 400x300 bitmap: the view only needs an image to lay the page over.
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        view.setBitmap(image);
    }

    /** A page that the OCR recognized earlier: its results beside the image. */
    private String recognizedPage() throws Exception {
        // The image file stays empty; only the results saved beside it are read.
        File image = folder.newFile("0000001.jpg");
        Page.create(TEXT, false, false).saveSegmentation(image.getPath(), "1", false);
        // the results are written on a background thread
        await(() -> Page.create().restoreSegmentation(image.getPath()), 15000);
        return image.getPath();
    }

    private ReadingController controller(boolean speech) {
        // 201 is the caller used when a test does not pick one; the camera test passes 202.
        return controller(speech, 201);
    }

    private ReadingController controller(boolean speech, int caller) {
        return controller(speech, caller, "page");
    }

    private ReadingController controller(boolean speech, int caller, String unit) {
        // commit rather than apply, so the setting is written before the controller reads it.
        PreferenceManager.getDefaultSharedPreferences(IrisApplication.getAppContext()).edit()
                .putBoolean("settings_speech_on", speech).commit();
        AppSettings settings = AppSettings.getInstance();
        settings.readSpeed.speedIndex = 4;
        // The reading unit is stored as an option index: "page" by default, "column" for the
        // text-viewer test.
        settings.readingUnit.saveInt(settings.readingUnit.indexOf(unit));
        return new ReadingController(host, view, null, caller);
    }

    /** Runs the main looper until the condition holds, noting each word the highlight moves to. */
    private void await(BooleanSupplier condition, long millis) throws Exception {
        // Unlike OcrServicesTest.await this does not fail on timeout: callers assert afterwards,
        // and await(() -> false, n) serves as a plain n-millisecond wait that still runs the
        // looper.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            // one task at a time, so that no highlight is missed
            while (!shadowOf(Looper.getMainLooper()).isIdle()) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                noteHighlight();
            }
            // The short sleep gives the controller's other threads time to post more tasks.
            Thread.sleep(5);
        }
    }

    private void noteHighlight() {
        OverlayRenderer overlay = view.overlayRenderer;
        IPageSegmentation page = view.pageSegmentation;
        // a highlight posted before the lines to read changed indexes nothing
        if (page == null || overlay.highlightLine < 0 || overlay.highlightLine >= page.getLinesToRead().size())
            return;
        // A null word is ignored, and only a word different from the last one is recorded, so
        // repeated posts on the same word add nothing.
        Word word = page.getLinesToRead().get(overlay.highlightLine).getWord(overlay.highlightPosition);
        if (word != null && word != lastWord)
            shown.add(word.text);
        // lastWord also takes null, so coming back to the same word after a null position records
        // it again.
        lastWord = word;
    }

    @Test
    public void withoutSpeechTheHighlightStepsThroughTheWordsAndPauseKeepsItsPlace() throws Exception {
        ReadingController reader = controller(false);
        assertTrue(reader.loadPage(recognizedPage(), true));
        // Idling runs the tasks that loadPage posted before reading starts from the whole page,
        // with no rectangle given.
        shadowOf(Looper.getMainLooper()).idle();
        reader.onRectChanged(null);

        await(() -> shown.size() >= 3, 15000);
        assertFalse(reader.isPaused());
        reader.stopReading();
        assertTrue(reader.isPaused());
        // Runs any highlight task already posted, then records where the highlight stopped, before
        // the pause snapshot is taken.
        shadowOf(Looper.getMainLooper()).idle();
        noteHighlight();
        List<String> atPause = new ArrayList<String>(shown);
        // The controller's current word is the last highlighted one: pausing keeps the place.
        assertEquals(lastWord.rectangle, reader.getCurrentWordRect());

        // A one-second wait that keeps running the looper; no new word may appear while paused.
        await(() -> false, 1000);
        assertEquals("no step while paused", atPause, shown);

        reader.startReading();
        await(() -> endOfPage, 15000);
        assertTrue(endOfPage);
        // The full sequence with no repeat: on resume the highlight starts at the paused word,
        // which equals lastWord and is not added again.
        assertEquals(WORDS, shown);
    }

    @Test
    public void withSpeechTheWordsAreSpokenAndHighlightedAndResumeSpeaksThePausedWordAgain() throws Exception {
        ReadingController reader = controller(true);
        assertTrue(reader.loadPage(recognizedPage(), true));
        shadowOf(Looper.getMainLooper()).idle();
        reader.onRectChanged(null);

        await(() -> shown.size() >= 2, 15000);
        assertFalse(reader.isPaused());
        reader.stopReading();
        assertTrue(reader.isPaused());
        // Lets tasks already posted settle before the paused word is taken.
        await(() -> false, 300);
        String pausedOn = shown.get(shown.size() - 1);
        int before = shown.size();
        await(() -> false, 500);
        assertEquals("no word spoken while paused", before, shown.size());

        // Cleared so the paused word, spoken again on resume, is recorded a second time at index
        // before.
        lastWord = null;
        reader.startReading();
        await(() -> endOfPage, 15000);
        assertTrue(endOfPage);
        // reading goes on from the word it was paused on
        assertEquals(pausedOn, shown.get(before));
        List<String> inOrder = new ArrayList<String>(shown);
        // remove(int) removes by index, dropping that repeat so the rest must match WORDS exactly.
        inOrder.remove(before);
        assertEquals(WORDS, inOrder);
    }

    @Test
    public void inColumnModeTheTextViewerReadsThePageFromTheChosenWord() throws Exception {
        Intent toc = new Intent(IrisApplication.getAppContext(), TableOfContentActivity.class)
                .putStringArrayListExtra("chaptersTitle", new ArrayList<String>(List.of("One")))
                .putStringArrayListExtra("chaptersParagraphs", new ArrayList<String>(List.of("Text")));
        // A table-of-contents screen with one chapter is set up, and the viewer's start is read
        // from its shadow below.
        Activity screen = Robolectric.buildActivity(TableOfContentActivity.class, toc).setup().get();
        ReadingController reader = controller(true, 201, "column");
        String image = recognizedPage();
        assertTrue(reader.loadPage(image, true));
        shadowOf(Looper.getMainLooper()).idle();

        // The first word of the second line, "word", whose rectangle is handed to the controller
        // as the place to read from.
        Rect word = view.pageSegmentation.getLines().get(1).getWords().get(0).rectangle;
        reader.onRectChanged(word);
        Intent started = shadowOf(screen).getNextStartedActivity();
        assertEquals(TextViewerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(image, started.getStringExtra("filename"));
        assertTrue(started.getBooleanExtra("ReadFromCurrentWord", false));
        // The viewer gets the image path, a flag to read from the current word, and that word's
        // rectangle.
        assertEquals(word, started.getParcelableExtra("CurrentWordRect"));
    }

    @Test
    public void aGalleryPageIsLoadedOnItsOwnThreadAndReadyToRead() throws Exception {
        ReadingController reader = controller(false);
        CaptureController loader = CaptureController.create(201, reader, files);
        loader.startOcr(recognizedPage());
        // Ready once the loading thread has ended, so the field is null, and the controller has
        // asked to zoom out.
        await(() -> reader.segmentationThread == null && zoomedOut, 15000);
        assertTrue(zoomedOut);
        assertTrue(view.pageSegmentation.hasText());
    }

    @Test
    public void aCameraPageIsDeletedOnLeavingUnlessSaved() throws Exception {
        new File(IrisApplication.imagesFolder).mkdirs();
        // With keepImage false, only an explicit save after onStart keeps a camera image.
        CaptureState.getInstance().keepImage = false;
        ReadingController reader = controller(false, 202);

        CaptureController camera = CaptureController.create(202, reader, files);
        camera.createBitmap(null);
        File dropped = new File(camera.getCurrentImagePath());
        assertTrue(dropped.createNewFile());
        camera.onSave(); // before the capture is ready: nothing kept
        camera.stopOcr();
        // The unsaved image is deleted when OCR stops.
        assertFalse(dropped.exists());

        camera = CaptureController.create(202, reader, files);
        camera.createBitmap(null);
        File kept = new File(camera.getCurrentImagePath());
        assertTrue(kept.createNewFile());
        camera.onStart();
        camera.onSave();
        // The successful save shows one message through the file listener.
        assertEquals(1, messages);
        camera.stopOcr();
        assertTrue(kept.exists());
        // Removed by hand, since the gallery folder is not a temporary one.
        kept.delete();
    }
}
