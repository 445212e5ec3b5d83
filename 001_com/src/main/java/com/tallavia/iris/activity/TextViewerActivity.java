package com.tallavia.iris.activity;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.tallavia.iris.clipboard.ClipboardReader;
import com.tallavia.iris.file.FileNames;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.document.provider.IDocumentProvider;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.BannerButton;
import com.tallavia.prodigi.common.ui.ButtonBannerView;
import com.tallavia.prodigi.common.ui.Themes;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Shows a text in large type and reads it aloud with the spoken word highlighted. The text comes
 * from the intent ("textToRead", from Books with a save button), from the text file "filename",
 * from the clipboard ("pastedText"), from the OCR text of the image "filename" (the image viewer),
 * or, with "ReadBook", page by page from the Books reading service. Reading starts at the word of
 * "CurrentWordRect", at once with "AutoStart", else with the read button; a book read to the end
 * of a page goes on with the next. Back returns the reading position to the caller.
 */
public class TextViewerActivity extends CommonActivity {
    private static final String TAG = TextViewerActivity.class.getName();
    /** The height of a line in the rects of a text page (Page.FAKE_LINE_RECT_HEIGHT). */
    private static final int LINE_RECT_HEIGHT = 5;

    /** The banner and the messages, for this package's helpers (the inherited fields are protected). */
    ButtonBannerView buttonController;
    OsdMessageSink messageDisplay;
    TextViewerMode mode = TextViewerMode.EXTERNAL_DOC;
    TextViewerReader reader;
    TextView textView;
    String currentText = "";
    ColorPalette theme;

    private final TextViewerBookConnection bookConnection = new TextViewerBookConnection(this);
    private IDocumentProvider document;
    private boolean bookBound;
    private int pageNumber;
    private PendingIntent downloadIntent;
    /** The text is an image's OCR text, whose word positions are not known here. */
    private boolean imageText;

    @Override
    protected ActionMap createActionMap() {
        return new ActionMap(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (isClosing())
            return;
        messageDisplay = super.messageDisplay;
        setContentView(R.layout.text_viewer);
        final Intent intent = getIntent();
        textView = (TextView) findViewById(R.id.text_view);
        textView.setMovementMethod(new ScrollingMovementMethod());
        final float size = intent.getFloatExtra("TextSize", -1);
        if (size > 0)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        theme = Themes.getCurrentPalette();
        reader = new TextViewerReader(this);
        reader.applyTheme(theme);

        final boolean book = intent.getBooleanExtra("ReadBook", false);
        downloadIntent = intent.getParcelableExtra("DownloadBook");
        final ArrayList<BannerButton> buttons = new ArrayList<BannerButton>();
        buttons.add(BannerButton.BACK);
        buttons.add(BannerButton.READ);
        if (intent.getBooleanExtra("SAVE_VISIBLE", false))
            buttons.add(BannerButton.SAVE);
        if (book)
            buttons.add(BannerButton.TABLE_OF_CONTENT);
        buttons.add(BannerButton.DOWN);
        buttons.add(BannerButton.UP);
        buttonController = addButtonBanner(this, buttons.toArray(new BannerButton[buttons.size()]));

        // A book that is saved already, or can't be downloaded, shows its save button disabled.
        if (intent.getBooleanExtra("SAVE_UNAVAILABLE", false))
            buttonController.disable(BannerButton.SAVE);

        if (book) {
            new TextViewerDisableButtonsRunnable(this).run();
            final Intent service = new Intent();
            service.setClassName("com.tallavia.books", "com.tallavia.books.network.BooksReadingService");
            service.putExtra("filename", intent.getStringExtra("filename"));
            bookBound = bindService(service, bookConnection, Context.BIND_AUTO_CREATE);
            if (!bookBound)
                Log.e(TAG, "onCreate -> the Books reading service is not available");
        } else {
            final String filename = intent.getStringExtra("filename");
            String text = intent.getStringExtra("textToRead");
            if (text == null && intent.getBooleanExtra("pastedText", false)) {
                // The pasted text is being saved to filename, and the clipboard is emptied once it
                // is: it is read from the clipboard until then, from the file after.
                text = new ClipboardReader(this).getClipboardText().trim();
                if (text.isEmpty()) {
                    text = readFile(filename);
                }
            } else if (text == null && filename != null && !filename.endsWith(".txt")) {
                // The image viewer's page: its OCR text stands beside the image, and the given
                // rect is in the image's coordinates.
                imageText = true;
                text = readFile(FileNames.stripExtension(filename) + ".txt");
            } else if (text == null) {
                text = readFile(filename);
            }
            final Rect rect = intent.getParcelableExtra("CurrentWordRect");
            showText(text, imageText ? 0 : offsetOf(text, rect), intent.getBooleanExtra("AutoStart", false));
        }
    }

    /** The book's pages are here (null when the service went away): shows its last read page. */
    void onBookOpened(IDocumentProvider provider) {
        document = provider;
        if (provider != null) {
            new TextViewerEnableButtonsRunnable(this).run();
            showPage(provider.getLastPage(), provider.getLastBounds(), getIntent().getBooleanExtra("AutoStart", false));
        }
    }

    private void showPage(int page, Rect bounds, boolean read) {
        pageNumber = page;
        final String text = document.getPageText(page);
        new PageNumberAnnouncer(this, document.getPageLabel(page)).run();
        showText(text, offsetOf(text, bounds), read);
    }

    /** Shows text with its current word at offset; read: reading starts there. */
    private void showText(String text, int offset, boolean read) {
        currentText = text == null ? "" : text;
        reader.setText(currentText, offset);
        if (read)
            setReading(true);
    }

    final void setMode(TextViewerMode newMode) {
        mode = newMode;
    }

    /** Starts reading from the current word, or stops. */
    final void setReading(boolean on) {
        if (on)
            reader.start();
        else
            reader.stop();
    }

    /** The end of the text was read: a book goes on with its next page. */
    final void onReadingEnded() {
        if (document != null && pageNumber + 1 < document.getPageCount()) {
            audioFeedback.play(BeepType.TURN_PAGE);
            showPage(pageNumber + 1, null, true);
        } else {
            audioFeedback.play(BeepType.BEEP_MIN_MAX);
        }
    }

    @Override
    public void onButtonBannerClicked(View view) {
        super.onButtonBannerClicked(view);
        final int id = view.getId();
        if (id == ViewIds.read_button) {
            setReading(!reader.reading);
        } else if (id == ViewIds.save_button) {
            save();
        } else if (id == ViewIds.table_of_content_button && document != null) {
            setReading(false);
            final Intent toc = new Intent(this, TableOfContentActivity.class);
            toc.putStringArrayListExtra("chaptersTitle", new ArrayList<String>(document.getChapterNames()));
            final ArrayList<String> ids = new ArrayList<String>();
            for (Object chapter : document.getChapterPages())
                ids.add(String.valueOf(chapter));
            toc.putStringArrayListExtra("chaptersParagraphs", ids);
            startActivityForResult(toc, 0);
        }
    }

    /** Fires the download that Books put behind the save button. */
    private void save() {
        if (downloadIntent == null)
            return;
        try {
            downloadIntent.send();
            audioFeedback.play(BeepType.SELECT);
        } catch (PendingIntent.CanceledException e) {
            Log.e(TAG, "save -> the download was cancelled", e);
        }
    }

    /** Down: the next page of a book, else the text scrolls down a screen. */
    @Override
    public void scrollDown() {
        turn(1);
    }

    /** Up: the previous page of a book, else the text scrolls up a screen. */
    @Override
    public void onCaptureReset() {
        turn(-1);
    }

    private void turn(int direction) {
        if (document != null) {
            final int page = pageNumber + direction;
            if (page < 0 || page >= document.getPageCount()) {
                audioFeedback.play(BeepType.BEEP_MIN_MAX);
            } else {
                audioFeedback.play(BeepType.TURN_PAGE);
                showPage(page, null, reader.reading);
            }
        } else {
            textView.scrollBy(0, direction * textView.getHeight());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The table of contents returns the id of the chosen chapter.
        if (resultCode == 978351 && data != null && document != null) {
            final int page = document.getPageForChapter(data.getStringExtra("paragraphToRead"));
            if (page >= 0)
                showPage(page, null, false);
        }
    }

    @Override
    public void onBackPressed() {
        setReading(false);
        final Rect rect = wordRect();
        final Intent result = new Intent();
        result.putExtra("filename", getIntent().getStringExtra("filename"));
        result.putExtra("CurrentWordRect", rect);
        result.putExtra("TextSize", getIntent().getFloatExtra("TextSize", -1));
        result.putExtra("NumberOfLines", getIntent().getIntExtra("NumberOfLines", -1));
        if (document != null)
            document.saveState(pageNumber, rect);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (reader != null) {
            new TextViewerDelayedRunnable(this).run();
            reader.unbind();
        }
        if (bookBound) {
            unbindService(bookConnection);
            bookBound = false;
        }
        super.onDestroy();
    }

    /**
     * The rect of the current word in the rects of a text page: a band of LINE_RECT_HEIGHT per
     * non-empty line, one unit per character. An image's text keeps the rect it was given.
     */
    private Rect wordRect() {
        if (imageText)
            return getIntent().getParcelableExtra("CurrentWordRect");
        int line = 0;
        int lineStart = 0;
        for (int i = 0; i < reader.wordStart; i++) {
            if (currentText.charAt(i) == '\n') {
                if (currentText.substring(lineStart, i).trim().length() > 0)
                    line++;
                lineStart = i + 1;
            }
        }
        final int x = reader.wordStart - lineStart;
        return new Rect(x, line * LINE_RECT_HEIGHT, x + reader.wordEnd - reader.wordStart,
                (line + 1) * LINE_RECT_HEIGHT - 1);
    }

    /**
     * The offset in text where reading starts for rect (as wordRect makes it): the word at the
     * rect, or the start of its line; 0 for no rect.
     */
    private static int offsetOf(String text, Rect rect) {
        if (text == null || rect == null || rect.isEmpty())
            return 0;
        int line = 0;
        int lineStart = 0;
        for (int i = 0; i <= text.length(); i++) {
            if (i == text.length() || text.charAt(i) == '\n') {
                if (text.substring(lineStart, i).trim().length() > 0) {
                    if (line == rect.top / LINE_RECT_HEIGHT)
                        return Math.min(i, lineStart + rect.left);
                    line++;
                }
                lineStart = i + 1;
            }
        }
        return 0;
    }

    private static String readFile(String path) {
        if (path == null)
            return "";
        final File file = new File(path);
        final byte[] content = new byte[(int) file.length()];
        try {
            final FileInputStream in = new FileInputStream(file);
            try {
                int read = 0;
                while (read < content.length) {
                    final int n = in.read(content, read, content.length - read);
                    if (n < 0)
                        break;
                    read += n;
                }
            } finally {
                in.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "readFile -> " + path, e);
            return "";
        }
        return new String(content);
    }
}
