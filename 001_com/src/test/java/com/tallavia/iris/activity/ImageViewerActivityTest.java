/*
 * Tests the image viewer on a page drawn during setup. capturePage paints two lines of black text
 * into a bitmap, stores the bitmap and its JPEG in the CaptureState singleton, binds the local OCR
 * service and turns speech off, so reading only moves the highlight. open builds the viewer from a
 * "File" path and a caller number. The tests then wait for recognition to return the viewer to
 * VIEWING, and press read, save or back, or swipe. await is the only loop that runs the main
 * looper, and on each turn noteHighlight records the word under the highlight into shown, which
 * readsThePage checks against WORDS.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;

import com.tallavia.iris.activity.gallery.DocumentGalleryActivity;
import com.tallavia.iris.activity.gallery.GalleryTest;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.ocr.OcrBinding;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.view.overlay.OverlayRenderer;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.sound.BeepType;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToneGenerator;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A page just captured by the magnifier (Caller 202) is recognized, read, and kept when saved. */
@RunWith(RobolectricTestRunner.class)
@Config(application = IrisApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageViewerActivityTest {

    private ServiceController<OcrLocalService> ocr;
    private ActivityController<ImageViewerActivity> controller;
    private ImageViewerActivity viewer;
    /**
     * The words in the order they are drawn: left to right, top line first. The shown list must
     * follow this order.
     */
    private static final List<String> WORDS = List.of("Read", "this", "page", "word", "by", "word");
    /**
     * Filled only by noteHighlight, with one entry each time the highlight moves to a new line and
     * position.
     */
    private final List<String> shown = new ArrayList<String>();
    /**
     * Both start at -1, which no highlight holds, so the first highlighted word is always
     * recorded.
     */
    private int lastLine = -1;
    private int lastPosition = -1;

    @After
    public void stopOcr() {
        // The service is bound anew in capturePage for each test, and this releases it.
        ocr.destroy();
    }

    /** The magnifier's capture: a printed page, as a bitmap and as the camera's JPEG. */
    @Before
    public void capturePage() {
        ocr = OcrBinding.bind();
        // A 900 by 300 white bitmap with 60-pixel text on baselines 110 and 220.
        Bitmap page = Bitmap.createBitmap(900, 300, Bitmap.Config.ARGB_8888);
        page.eraseColor(Color.WHITE);
        Paint ink = new Paint(Paint.ANTI_ALIAS_FLAG);
        ink.setColor(Color.BLACK);
        ink.setTextSize(60);
        Canvas canvas = new Canvas(page);
        canvas.drawText("Read this page", 40, 110, ink);
        canvas.drawText("word by word", 40, 220, ink);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        page.compress(Bitmap.CompressFormat.JPEG, 95, jpeg);
        CaptureState state = CaptureState.getInstance();
        state.bitmap = page;
        state.imageBuffer = jpeg.toByteArray();
        state.imageRect.set(0, 0, page.getWidth(), page.getHeight());
        state.zoom = 1f;
        state.keepImage = false;
        // The images folder may not exist yet in a fresh test environment, and the gallery tests
        // write into it.
        new File(IrisApplication.imagesFolder).mkdirs();

        // Without speech the page is read by the highlight alone, word by word.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("settings_speech_on", false).commit();
        AppSettings settings = AppSettings.getInstance();
        // Sets reading speed index 4 and the reading unit "page", which is stored as its index in
        // the setting's choices.
        settings.readSpeed.speedIndex = 4;
        settings.readingUnit.saveInt(settings.readingUnit.indexOf("page"));

    }

    private void open(String file, int caller) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewerActivity.class);
        intent.putExtra("File", file);
        intent.putExtra("Caller", caller);
        controller = Robolectric.buildActivity(ImageViewerActivity.class, intent).setup();
        viewer = controller.get();
    }

    @Test
    public void aCapturedPageIsRecognizedAndRead() throws Exception {
        // An empty File with caller 202 has the viewer take its page from the CaptureState filled
        // in capturePage.
        open("", 202);
        readsThePage();
    }

    @Test
    public void aGalleryPageIsRecognizedAndRead() throws Exception {
        // Writes the same JPEG bytes to a numbered file in the images folder, so the viewer opens
        // a file from disk, with caller 201, instead of the capture.
        File image = new File(IrisApplication.imagesFolder, "0000005.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(CaptureState.getInstance().imageBuffer);
        }
        open(image.getPath(), 201);
        readsThePage();
    }

    @Test
    public void backLeavesTheViewerOnceThePageIsReadToItsEnd() throws Exception {
        open("", 202);
        // Reading cannot start until recognition puts the viewer back in VIEWING.
        await(() -> viewer.mode == ImageViewerMode.VIEWING, 20000);
        viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.read_button));
        await(() -> viewer.reader.endOfDocument, 20000);
        assertTrue(viewer.reader.endOfDocument);
        // Reading is over: back leaves READING, then page view, then the viewer.
        for (int press = 0; press < 3 && !viewer.isFinishing(); press++) {
            viewer.onBackPressed();
            await(() -> false, 300);
        }
        assertTrue(viewer.isFinishing());
    }

    @Test
    public void aDocumentsPageTurnsAndReadsOnToTheNextPage() throws Exception {
        // A folder holding an index.xml and two pages of the same JPEG, which
        // DocumentGalleryActivity opens as a two-page document.
        File document = new File(IrisApplication.imagesFolder, "0000009");
        document.mkdirs();
        new File(document, "index.xml").createNewFile();
        for (String page : List.of("0000001.jpg", "0000002.jpg")) {
            try (FileOutputStream out = new FileOutputStream(new File(document, page))) {
                out.write(CaptureState.getInstance().imageBuffer);
            }
        }
        // Its first page, as the document's gallery opens it.
        DocumentGalleryActivity gallery = Robolectric.buildActivity(DocumentGalleryActivity.class,
                new Intent().putExtra("FolderPath", document.getPath())).setup().get();
        ApplicationCarouselActivityTest.waitForLoad(gallery);
        // This call makes the gallery start the viewer. The intent it started is then taken from
        // the gallery's shadow to build the viewer, so it carries whatever extras the gallery set.
        gallery.getCurrentItem().getOpenAction();
        controller = Robolectric.buildActivity(ImageViewerActivity.class, shadowOf(gallery).getNextStartedActivity()).setup();
        viewer = controller.get();
        await(() -> viewer.mode == ImageViewerMode.VIEWING, 20000);
        // Page 2 holds the same page, recognized as the background OCR leaves a gallery's pages.
        new PageSegmentationSerializer().serialize((Page) viewer.zoomView.pageSegmentation, "",
                new File(document, "0000002.jpg").getPath(), "1", false);

        // Read on page 1 reads on into page 2; the document ends after it.
        viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.read_button));
        await(() -> viewer.reader.endOfDocument, 20000);
        assertTrue(viewer.reader.endOfDocument);
        // imageFileIndex counts from 0, so 1 is the second page, where reading ended.
        assertEquals(1, viewer.imageFileIndex);

        // A swipe to the right turns back to page 1, with the page-turn sound and the page's number.
        swipe(1);
        await(() -> GalleryTest.shows(viewer, "Page 1"), 5000);
        assertEquals(0, viewer.imageFileIndex);
        List<ShadowToneGenerator.Tone> tones = ShadowToneGenerator.getPlayedTones();
        // Only the last tone played is checked, so earlier beeps do not matter.
        assertEquals(BeepType.TURN_PAGE.tone, tones.get(tones.size() - 1).type());
    }

    /** A finger drawn across the middle of the screen, to the left (-1) or to the right (1). */
    private void swipe(int direction) {
        // Ten moves, 16 ms apart and each 10 pixels further, end 100 pixels from the centre in the
        // chosen direction; swipe(1) ends at x + 100.
        View screen = viewer.getWindow().getDecorView();
        float x = screen.getWidth() / 2f, y = screen.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            viewer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + direction * 10 * step, y, 0));
        }
        viewer.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + direction * 100, y, 0));
    }

    private void readsThePage() throws Exception {
        // Recognized, the viewer takes commands again; the read button starts reading.
        await(() -> viewer.mode == ImageViewerMode.VIEWING, 20000);
        IPageSegmentation page = viewer.zoomView.pageSegmentation;
        // hasText confirms that the OCR found words, not only that a segmentation exists.
        assertTrue(page != null && page.hasText());
        viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.read_button));
        // Two highlighted words are enough to show movement. The wait gives up after 10 seconds,
        // and the checks below then decide.
        await(() -> shown.size() >= 2, 10000);
        assertTrue(viewer.reader.textModeActive);
        // The highlight moves on from word to word, in the page's order.
        int next = 0;
        // Each shown word must appear in WORDS after the previous match, so skipped words pass but
        // a word out of order fails. With shown as [Read, page, word, word]: Read at 0 sets next
        // to 1; page is at 1 of the rest, so next becomes 3; word at 0 makes next 4; and the
        // second word is at 1 of [by, word], making next 6.
        for (String word : shown) {
            int at = WORDS.subList(next, WORDS.size()).indexOf(word);
            assertTrue(shown.toString(), at >= 0);
            next += at + 1;
        }
    }

    @Test
    public void aSavedCaptureIsKeptAndAnUnsavedOneIsNot() throws Exception {
        open("", 202);
        String image = recognizedCapture();
        viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.save_button));
        assertTrue(viewer.imageSaved);
        assertFalse(viewer.findViewById(ViewIds.save_button).isEnabled());
        // Destroying the activity is the step at which an unsaved capture is removed; here the
        // saved file survives it.
        controller.pause().stop().destroy();
        assertTrue(new File(image).exists());
    }

    @Test
    public void anUnsavedCaptureIsDeletedOnLeaving() throws Exception {
        open("", 202);
        String image = recognizedCapture();
        // Without a save, leaving the viewer through destroy deletes the image that the OCR wrote.
        controller.pause().stop().destroy();
        assertFalse(new File(image).exists());
    }

    /** @return the capture's image, once the OCR has saved it */
    private String recognizedCapture() throws Exception {
        await(() -> viewer.mode == ImageViewerMode.VIEWING, 20000);
        // imageName is read once recognition is done, and the file may appear a little later,
        // hence the extra 5-second wait.
        String image = CaptureState.getInstance().imageName;
        await(() -> new File(image).exists(), 5000);
        assertTrue(new File(image).exists());
        return image;
    }

    /** Runs the main looper until the condition holds, noting each word the highlight moves to. */
    private void await(BooleanSupplier condition, long millis) throws Exception {
        // The deadline is wall-clock time while the looper runs on virtual time. await never fails
        // by itself, so callers assert after it.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            noteHighlight();
            // The real sleep lets work on other threads make progress between looper turns.
            Thread.sleep(10);
        }
    }

    private void noteHighlight() {
        OverlayRenderer overlay = viewer.zoomView.overlayRenderer;
        IPageSegmentation page = viewer.zoomView.pageSegmentation;
        // No highlight is shown while highlightLine is -1, and without a segmentation no word can
        // be looked up.
        if (overlay.highlightLine == -1 || page == null)
            return;
        // A line and position already seen are not added again, so each move of the highlight is
        // recorded once. The same word text, such as "word", can still appear twice when it sits
        // at two positions.
        if (overlay.highlightLine == lastLine && overlay.highlightPosition == lastPosition)
            return;
        lastLine = overlay.highlightLine;
        lastPosition = overlay.highlightPosition;
        // The word comes from the page's lines to read, at the highlighted line and position.
        shown.add(page.getWordFromLinesToRead(lastLine, lastPosition).text);
    }
}
