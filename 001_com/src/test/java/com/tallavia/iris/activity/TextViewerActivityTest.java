/*
 * Tests where TextViewerActivity gets its text from: a text file, an OCR text file beside an
 * image, the clipboard, text passed from a books app, and a paged book read over a binder. It also
 * tests how the activity reads that text through a bound speech service. Before each test, bindTts
 * registers the recording Tts binder for the reader-client service intent; the first test instead
 * registers the binder of a real TtsService. open builds the activity from an intent and idles the
 * main looper so the binding and any posted work finish first. Results are checked in the recorded
 * spoken list, the single highlight span in textView, and the result intent that Back sets.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Binder;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.tts.service.TtsService;
import com.tallavia.stubs.tts.StandInVoices;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.document.provider.DocumentProvider;
import com.tallavia.prodigi.common.tts.TtsListener;
import com.tallavia.prodigi.common.tts.TtsMessage;
import com.tallavia.prodigi.common.tts.service.ReaderServiceStub;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class TextViewerActivityTest {

    /**
     * Files are removed after each test; newFile throws if the name already exists, so textFile
     * can be called only once per test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** The TTS service as the viewer binds it: says each first word; with finish, each line ends. */
    static class Tts extends ReaderServiceStub {
        /**
         * Every message text in the order it was asked for; its size after adding doubles as the
         * id that speak returns.
         */
        final List<String> spoken = new ArrayList<String>();
        /**
         * When true, onDone follows each onWord at once, so the viewer sees every message
         * finished; the book test uses this to move on to the next page.
         */
        boolean finish;

        @Override
        public long speak(TtsMessage message, TtsListener listener) {
            spoken.add(message.messageText);
            try {
                // Reports only the first word; for "Page 1 text." the split yields "Page", so
                // onWord(0, 4) is called.
                listener.onWord(0, message.messageText.trim().split("\\s+")[0].length());
                if (finish)
                    listener.onDone(spoken.size());
            } catch (Exception e) {
                // Listener calls may throw checked exceptions; rethrowing them as AssertionError
                // fails the test at this point.
                throw new AssertionError(e);
            }
            return spoken.size();
        }

        @Override
        public boolean isReady() {
            // Always ready and never busy, so the viewer can speak as soon as the binder is
            // connected.
            return true;
        }

        @Override
        public boolean isSpeaking() {
            return false;
        }

        @Override
        public void stop() {
        }
    }

    /** A two-page book. */
    static class Book extends DocumentProvider {
        /**
         * -1 means saveState was never called; the book test expects 0 after Back.
         */
        int savedPage = -1;

        @Override
        public String getPageText(int pageNumber) {
            // Page numbers are zero-based: page 0 gives "Page 1 text.".
            return "Page " + (pageNumber + 1) + " text.";
        }

        @Override
        public int getPageCount() {
            return 2;
        }

        @Override
        public void saveState(int pageNumber, Rect bounds) {
            savedPage = pageNumber;
        }

        @Override
        public int getLastPage() {
            // The book opens at page 0; null bounds means there is no saved position within the
            // page.
            return 0;
        }

        @Override
        public Rect getLastBounds() {
            return null;
        }

        @Override
        public List<String> getChapterNames() {
            return Arrays.asList("One");
        }

        @Override
        public List getChapterPages() {
            // "c1" is the single chapter's id; getPageForChapter maps any id to page 0, so the
            // table-of-contents result "c1" shows page 1.
            return Arrays.asList("c1");
        }

        @Override
        public int getPageForChapter(String chapterId) {
            return 0;
        }

        @Override
        public String getPageLabel(int pageNumber) {
            return String.valueOf(pageNumber + 1);
        }
    }

    /**
     * JUnit makes a new test instance for each method, so spoken starts empty in each test.
     */
    private final Tts tts = new Tts();
    private Application app;

    @Before
    public void bindTts() {
        app = RuntimeEnvironment.getApplication();
        // The explicit action and component must match what the viewer binds to, or the shadow
        // would not hand it this binder.
        final Intent service = new Intent("com.tallavia.iris.tts.service.TtsService.READER_CLIENT");
        service.setClassName("com.tallavia.iris.activity", "com.tallavia.iris.tts.service.TtsService");
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                service.getComponent(), tts);
    }

    /**
     * setup() runs create, start, resume and visible; the idle then delivers the service
     * connection and posted tasks before any assertion runs.
     */
    private TextViewerActivity open(Intent intent) {
        intent.setClass(app, TextViewerActivity.class);
        final ActivityController<TextViewerActivity> controller =
                Robolectric.buildActivity(TextViewerActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller.get();
    }

    private static void read(TextViewerActivity activity) {
        // Calls the banner handler directly with the read button, as a tap on it would.
        activity.onButtonBannerClicked(activity.findViewById(ViewIds.read_button));
    }

    /**
     * Returns the start of the single background highlight, or -1 when there is none or more than
     * one. For example, in "Hello world.\nSecond line.\n" a highlight on "line." starts at 13 + 7
     * = 20.
     */
    private static int highlightStart(TextViewerActivity activity) {
        final Spanned shown = (Spanned) activity.textView.getText();
        final BackgroundColorSpan[] spans = shown.getSpans(0, shown.length(), BackgroundColorSpan.class);
        return spans.length == 1 ? shown.getSpanStart(spans[0]) : -1;
    }

    private Intent textFile(String content) throws Exception {
        final File file = folder.newFile("note.txt");
        final FileWriter writer = new FileWriter(file);
        writer.write(content);
        writer.close();
        final Intent intent = new Intent();
        intent.putExtra("filename", file.getPath());
        // Reading starts from the first word; the zero rect is the current-word rect passed in.
        intent.putExtra("ReadFromCurrentWord", false);
        intent.putExtra("CurrentWordRect", new Rect(0, 0, 0, 0));
        return intent;
    }

    @Test
    public void aTextFileIsReadAloudFromItsFirstWordAndBackReturnsThePosition() throws Exception {
        // The TTS service itself, speaking through the engine stand-in, which prints what it says.
        StandInVoices.install(IrisApplication.getPrimaryVoicesPath(), IrisApplication.getOtherVoicesPath());
        VoiceManager.reset();
        final TtsService service = Robolectric.setupService(TtsService.class);
        final Intent bind = new Intent(TtsService.READER_CLIENT).setClassName("com.tallavia.iris.activity", TtsService.class.getName());
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(), service.onBind(bind));
        // System.out is swapped for an auto-flushing buffer so the printed lines can be collected;
        // the finally block restores it even when an assertion fails.
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final PrintStream stdout = System.out;
        System.setOut(new PrintStream(out, true));
        final TextViewerActivity activity;
        try {
            activity = open(textFile("Hello world.\nSecond line.\n"));
            assertEquals("Hello world.\nSecond line.\n", activity.textView.getText().toString());
            assertEquals(0, highlightStart(activity));

            read(activity);
            // Each pass runs the main looper's pending tasks and sleeps 10 ms; the loop ends once
            // reader.reading is false, and 500 passes cap the sleeping at about five seconds.
            for (int i = 0; i < 500 && activity.reader.reading; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            // Runs tasks posted after reading stopped, such as the last highlight update.
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            System.setOut(stdout);
        }

        // Only lines with the "[tts] " prefix are kept, so other console output does not affect
        // the comparison.
        assertEquals(Arrays.asList("[tts] Hello world.", "[tts] Second line."), out.toString().lines()
                .filter(line -> line.startsWith("[tts] ")).collect(Collectors.toList()));
        // The highlight followed the words to the last one, where Back says reading stopped.
        assertEquals("Hello world.\nSecond ".length(), highlightStart(activity));
        activity.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The rect the viewer returns equals the one the next test passes in to start reading at
        // "line.".
        assertEquals(new Rect(7, 5, 11, 9), shadowOf(activity).getResultIntent().getParcelableExtra("CurrentWordRect"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void readingStartsAtTheWordOfTheGivenRect() throws Exception {
        // The blank line moves "line." to offset 12 + 2 + 7 = 21, and the highlight check below
        // uses that offset.
        final Intent intent = textFile("Hello world.\n\nSecond line.");
        intent.putExtra("ReadFromCurrentWord", true);
        intent.putExtra("CurrentWordRect", new Rect(7, 5, 11, 9));

        final TextViewerActivity activity = open(intent);
        read(activity);

        // The recording binder never calls onDone here, so only the message starting at the given
        // word is spoken.
        assertEquals(Arrays.asList("line."), tts.spoken);
        assertEquals("Hello world.\n\nSecond ".length(), highlightStart(activity));
    }

    @Test
    public void anImagesOcrTextIsReadAndItsRectReturnedAsGiven() throws Exception {
        // The text file shares its base name with the image path, which is never created; the
        // viewer shows this text for 0000001.jpg.
        final File text = folder.newFile("0000001.txt");
        final FileWriter writer = new FileWriter(text);
        writer.write("Seen on the page");
        writer.close();
        final Intent intent = new Intent();
        intent.putExtra("filename", new File(folder.getRoot(), "0000001.jpg").getPath());
        intent.putExtra("CurrentWordRect", new Rect(100, 200, 300, 240));
        // AutoStart starts reading on open, so no read button press is needed before Back.
        intent.putExtra("AutoStart", true);

        final TextViewerActivity activity = open(intent);
        activity.onBackPressed();

        assertEquals(Arrays.asList("Seen on the page"), tts.spoken);
        assertEquals(new Rect(100, 200, 300, 240),
                shadowOf(activity).getResultIntent().getParcelableExtra("CurrentWordRect"));
    }

    @Test
    public void pastedTextIsReadFromTheClipboard() {
        final ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's leading and trailing spaces are trimmed in the text shown, and the file path
        // extra does not supply the text.
        clipboard.setPrimaryClip(ClipData.newPlainText("", "  Pasted words "));
        final Intent intent = new Intent();
        intent.putExtra("filename", "/sdcard/Prodigi/Text/Pasted.txt");
        intent.putExtra("pastedText", true);

        final TextViewerActivity activity = open(intent);

        assertEquals("Pasted words", activity.textView.getText().toString());
    }

    private Intent fromBooks(boolean unavailable) {
        final Intent download = new Intent().setClassName(app, "com.tallavia.books.activity.BookDownloadActivity");
        final Intent intent = new Intent("com.tallavia.iris.activity.TEXTVIEWER");
        intent.putExtra("textToRead", "A book about birds.");
        // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions; the intent
        // names a component by class name through the application's context.
        intent.putExtra("DownloadBook", PendingIntent.getActivity(app, 0, download, PendingIntent.FLAG_IMMUTABLE));
        // SAVE_VISIBLE alone gives an enabled save button; adding SAVE_UNAVAILABLE disables it.
        intent.putExtra("SAVE_VISIBLE", true);
        if (unavailable)
            intent.putExtra("SAVE_UNAVAILABLE", true);
        return intent;
    }

    @Test
    public void textFromBooksHasASaveButtonThatFiresTheDownload() {
        final TextViewerActivity activity = open(fromBooks(false));
        assertEquals("A book about birds.", activity.textView.getText().toString());

        activity.onButtonBannerClicked(activity.findViewById(ViewIds.save_button));

        // Read from the application's shadow because the PendingIntent was created with the
        // application context.
        final Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tallavia.books.activity.BookDownloadActivity", started.getComponent().getClassName());
    }

    @Test
    public void aBookThatCannotBeSavedHasItsSaveButtonDisabled() {
        final TextViewerActivity activity = open(fromBooks(true));

        assertFalse(activity.findViewById(ViewIds.save_button).isEnabled());
        // A second viewer opened without SAVE_UNAVAILABLE shows the contrast in the same test.
        assertTrue(open(fromBooks(false)).findViewById(ViewIds.save_button).isEnabled());
    }

    @Test
    public void aBookIsReadPageByPageFromItsProvider() {
        final Book book = new Book();
        final Intent service = new Intent();
        service.setClassName("com.tallavia.books", "com.tallavia.books.network.BooksReadingService");
        // The Books process's binder as Iris gets it: it only transacts, so the viewer reads through the proxy.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(service,
                new ComponentName("com.tallavia.books", "com.tallavia.books.network.BooksReadingService"), new Binder() {
                    @Override
                    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
                        // Each transaction is passed straight to the Book's transact, so the
                        // viewer's proxy calls reach its overrides.
                        return book.transact(code, data, reply, flags);
                    }
                });
        // With onDone sent after each page, reading goes from page 1 to page 2 and stops there,
        // since getPageCount is 2.
        tts.finish = true;
        final Intent intent = new Intent("com.tallavia.iris.activity.TEXTVIEWER");
        intent.putExtra("ReadBook", true);
        intent.putExtra("filename", "/books/1_Birds.zip");

        final TextViewerActivity activity = open(intent);
        assertEquals("Page 1 text.", activity.textView.getText().toString());
        read(activity);

        // Page 1 was read to its end, so page 2 followed.
        assertEquals(Arrays.asList("Page 1 text.", "Page 2 text."), tts.spoken);
        assertEquals("Page 2 text.", activity.textView.getText().toString());

        // The table of contents lists the chapters; the chosen one's page is shown and read.
        tts.finish = false;
        activity.onButtonBannerClicked(activity.findViewById(ViewIds.table_of_content_button));
        final Intent toc = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Arrays.asList("One"), toc.getStringArrayListExtra("chaptersTitle"));
        // The result code is the one TableOfContentActivity returns on a choice, and "c1" resolves
        // to page 0.
        shadowOf(activity).receiveResult(toc, 978351, new Intent().putExtra("paragraphToRead", "c1"));
        assertEquals("Page 1 text.", activity.textView.getText().toString());
        activity.onBackPressed();
        // Back saves the page being shown, page 0, through saveState.
        assertEquals(0, book.savedPage);
    }
}
