package com.tallavia.iris.activity;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.BackgroundColorSpan;
import android.text.style.ForegroundColorSpan;

import com.tallavia.iris.tts.TtsCallback;
import com.tallavia.iris.tts.TtsDispatcher;
import com.tallavia.iris.tts.TtsQueue;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the text viewer's text aloud line by line through the TTS service and highlights the word
 * being spoken. The current word (wordStart, wordEnd) is where reading starts again.
 */
final class TextViewerReader implements TtsCallback {
    private final TextViewerActivity activity;
    private final TtsQueue queue;
    private final TtsDispatcher dispatcher;
    private final List<Integer> lineStarts = new ArrayList<Integer>();
    private String text = "";
    private ColorPalette palette;
    int wordStart;
    int wordEnd;
    boolean reading;

    TextViewerReader(TextViewerActivity activity) {
        this.activity = activity;
        this.queue = new TtsQueue(this);
        this.dispatcher = new TtsDispatcher(queue, this);
    }

    String getText() {
        return text;
    }

    /** Shows a new text with its current word at offset; reading stops. */
    void setText(String newText, int offset) {
        stop();
        text = newText == null ? "" : newText;
        wordStart = wordAt(offset);
        wordEnd = wordStart;
        while (wordEnd < text.length() && !Character.isWhitespace(text.charAt(wordEnd)))
            wordEnd++;
        activity.runOnUiThread(new TextViewerHighlightRunnable(this));
    }

    /** Speaks the lines from the current word to the end of the text. */
    synchronized void start() {
        queue.clear();
        lineStarts.clear();
        reading = true;
        int start = wordStart;
        while (start < text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0)
                end = text.length();
            final String line = text.substring(start, end);
            if (line.trim().length() > 0) {
                lineStarts.add(start);
                dispatcher.speak(line, -1, 100, false);
            }
            start = end + 1;
        }
        if (lineStarts.isEmpty())
            onSpeakerDone();
    }

    synchronized void stop() {
        reading = false;
        queue.clear();
        dispatcher.stop();
    }

    /** Lets the TTS service go. */
    void unbind() {
        queue.listener = null;
        CommonApplication.getAppContext().unbindService(queue);
    }

    void applyTheme(ColorPalette theme) {
        palette = theme;
        activity.textView.setTextColor(theme.getForegroundColor());
        activity.textView.setBackgroundColor(theme.getBackgroundColor());
        highlight();
    }

    @Override
    public void setWordRange(long ttsLineIndex, long positionInLine, long wordLength, long totalTtsOffset) {
        synchronized (this) {
            if (!reading || ttsLineIndex >= lineStarts.size())
                return;
            wordStart = lineStarts.get((int) ttsLineIndex) + (int) positionInLine;
            wordEnd = Math.min(text.length(), wordStart + (int) wordLength);
        }
        activity.runOnUiThread(new TextViewerHighlightRunnable(this));
    }

    @Override
    public void onSpeakerDone() {
        synchronized (this) {
            if (!reading)
                return;
            reading = false;
        }
        activity.runOnUiThread(new TextViewerEndRunnable(activity));
    }

    /** Shows the text with the current word in the inverse colours, and scrolls to it. */
    void highlight() {
        // The range as setWordRange (speech thread) set it, both ends at once.
        final int start;
        final int end;
        synchronized (this) {
            start = wordStart;
            end = wordEnd;
        }
        final SpannableString shown = new SpannableString(text);
        if (palette != null && end > start) {
            shown.setSpan(new BackgroundColorSpan(palette.getForegroundColor()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            shown.setSpan(new ForegroundColorSpan(palette.getBackgroundColor()), start, end,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        activity.textView.setText(shown);
        if (activity.textView.getLayout() != null)
            activity.textView.bringPointIntoView(start);
    }

    /** The start of the word at or after offset. */
    private int wordAt(int offset) {
        int i = Math.max(0, Math.min(offset, text.length()));
        while (i > 0 && !Character.isWhitespace(text.charAt(i - 1)))
            i--;
        while (i < text.length() && Character.isWhitespace(text.charAt(i)))
            i++;
        return i;
    }
}
