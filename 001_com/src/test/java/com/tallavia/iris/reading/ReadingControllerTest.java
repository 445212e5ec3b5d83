package com.tallavia.iris.reading;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.view.ImagePanZoomView;
import com.tallavia.iris.view.overlay.OverlayRenderer;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.UiConfig;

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
import java.time.Duration;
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

    private static final String TEXT = "Read this page\nword by word";

    private ImagePanZoomView view;
    private final List<String> shown = new ArrayList<String>();
    private int lastLine = -1;
    private int lastPosition = -1;
    private boolean endOfPage;

    private final CaptureListener host = new CaptureListener() {
        @Override public boolean handleKeepImage(boolean keepImage) { endOfPage = true; return true; }
        @Override public void onZoomOut() { }
        @Override public void showMessage(OcrMessage message, boolean shortMessage) { }
    };

    private ServiceController<OcrLocalService> ocr;

    /** The OCR services that the controller binds; the accurate one answers nothing here. */
    @Before
    public void bindOcr() {
        Application app = RuntimeEnvironment.getApplication();
        ocr = Robolectric.buildService(OcrLocalService.class).create();
        Intent local = new Intent(app, OcrLocalService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(local,
                new ComponentName(app, OcrLocalService.class), ocr.get().onBind(local));
        Intent accurate = new Intent(app, OcrRemoteService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(accurate,
                new ComponentName(app, OcrRemoteService.class), new Binder());
    }

    @After
    public void stopOcr() {
        ocr.destroy();
    }

    @Before
    public void showAnImage() {
        UiConfig.init();
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new ImagePanZoomView(activity, null);
        view.soundPlayer = new VibrationFeedbackImpl();
        view.overlayRenderer = new OverlayRenderer(Color.BLACK, Color.WHITE, Color.YELLOW);
        view.setZoomModel(new ZoomController());
        activity.setContentView(view);
        Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        view.setBitmap(image);
    }

    /** A page that the OCR recognized earlier: its results beside the image. */
    private String recognizedPage() throws Exception {
        File image = folder.newFile("0000001.jpg");
        Page.create(TEXT, false, false).saveSegmentation(image.getPath(), "1", false);
        shadowOf(Looper.getMainLooper()).idle();
        return image.getPath();
    }

    private ReadingController controller(boolean speech) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settings_speech_on", speech).commit();
        AppSettings settings = AppSettings.getInstance();
        settings.readSpeed.speedIndex = 4;
        settings.readingUnit.saveInt(settings.readingUnit.indexOf("page"));
        return new ReadingController(host, view, null, 201);
    }

    /** Runs the main looper until the condition holds, noting each word the highlight moves to. */
    private void await(BooleanSupplier condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            noteHighlight();
            Thread.sleep(10);
        }
    }

    private void noteHighlight() {
        OverlayRenderer overlay = view.overlayRenderer;
        IPageSegmentation page = view.pageSegmentation;
        if (overlay.highlightLine == -1 || page == null)
            return;
        if (overlay.highlightLine == lastLine && overlay.highlightPosition == lastPosition)
            return;
        lastLine = overlay.highlightLine;
        lastPosition = overlay.highlightPosition;
        Line line = page.getLinesToRead().get(lastLine);
        Word word = line.getWord(lastPosition);
        shown.add(word.text);
    }

    @Test
    public void withoutSpeechTheHighlightStepsThroughTheWordsAndPauseKeepsItsPlace() throws Exception {
        ReadingController reader = controller(false);
        assertTrue(reader.loadPage(recognizedPage(), true));
        shadowOf(Looper.getMainLooper()).idle();
        reader.onRectChanged(null);

        await(() -> shown.size() >= 3, 5000);
        reader.stopReading();
        assertTrue(reader.isPaused());
        shadowOf(Looper.getMainLooper()).idle();
        noteHighlight();
        List<String> atPause = new ArrayList<String>(shown);
        String pausedOn = atPause.get(atPause.size() - 1);
        assertEquals(pausedOn, view.pageSegmentation.getWordFromLinesToRead(lastLine, lastPosition).text);

        await(() -> false, 1000);
        assertEquals("no step while paused", atPause, shown);

        reader.startReading();
        await(() -> endOfPage, 8000);
        assertTrue(endOfPage);
        assertEquals(List.of("Read", "this", "page", "word", "by", "word"), shown);
    }
}
