/*
 * Shared base for reading modes that keeps the screen on while reading. It uses two wake locks
 * held in static fields, so every mode instance shares them. Starting or moving the reading point
 * acquires the screen lock, while stopping, ending and reaching the end of text release it.
 * Reaching the end of text also reports to the listener through onReset. Subclasses supply page
 * handling through the abstract methods and set listener themselves.
 */
package com.tallavia.iris.reading;

import android.content.Context;
import android.graphics.Rect;
import android.os.PowerManager;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

public abstract class ReadingMode extends ReaderBase {
    private static final String TAG = ReadingMode.class.getName();

    /**
     * Both are created together on the first acquire and stay null if the app context is
     * unavailable.
     */
    private static WakeLockHolder screenWakeLock = null;
    private static WakeLockHolder partialWakeLock = null;

    public abstract void setPageSegmentation(IPageSegmentation pageSegmentation);
    public abstract void onWordSelected(IPageSegmentation pageSegmentation, Rect rect);
    public abstract void onPageFailed();

    private OsdMessageSink messenger = new OsdMessageSink();
    /**
     * Set by subclasses; onEndOfTextReached only logs when it is null.
     */
    protected ReaderListener listener = null;

    public void onRectChanged(Rect rect) {
        acquireWakeLock();
    }

    public void onReadingStopped() {
        releaseWakeLock();
    }

    public void onReadingStarted() {
        acquireWakeLock();
    }

    public void onReadingEnded() {
        messenger.clear();
        releaseWakeLock();
    }

    public void onEndOfTextReached() {
        // Taking and at once releasing a full lock with ON_AFTER_RELEASE turns the screen on and
        // keeps it on a little after release, even as the screen lock is dropped below.
        if (partialWakeLock != null && !partialWakeLock.wakeLock.isHeld()) {
            partialWakeLock.wakeLock.acquire();
            partialWakeLock.wakeLock.release();
        }
        releaseWakeLock();
        // For an OcrReader listener, onReset beeps and ends the document unless the host keeps the
        // image.
        if (listener != null)
            listener.onReset();
        else
            Log.e(TAG, "endOfTextReached -> listener is NULL");
    }

    public final void showNoTextMessage() {
        Log.i(TAG, "Text NOT FOUND");
        messenger.show(CommonApplication.getStrings().getMessage(R.string.reading_notext), MessageDuration.SHORT, MessageStyle.CENTERED);
    }

    protected static void playAccurateDoneBeep(IPageSegmentation pageSegmentation) {
        // Beeps only for accurate results that have text, come from a live capture rather than a
        // file, and only when the accurate-sound setting is on.
        if (pageSegmentation.accurateResults() && pageSegmentation.hasText() && !pageSegmentation.isFromFile() && AppSettings.getInstance().accurateSound.getValue())
            BeepPlayer.getInstance().play(BeepType.BEEP_ACCURATE_DONE);
    }

    private void acquireWakeLock() {
        if (screenWakeLock == null) {
            Context context = CommonApplication.getAppContext();
            if (context != null) {
                PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
                // FULL wake lock - keep the screen ON
                screenWakeLock = new WakeLockHolder(pm.newWakeLock(PowerManager.FULL_WAKE_LOCK, TAG));
                // With reference counting off, one release frees the lock however many times it
                // was acquired; the isHeld checks also keep acquire from being repeated.
                screenWakeLock.disableReferenceCounting();
                // FULL wake lock with ON_AFTER_RELEASE - briefly taken at end of text
                partialWakeLock = new WakeLockHolder(pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, TAG));
                partialWakeLock.disableReferenceCounting();
            } else // null context ?
                return;
        }

        // Synchronizing on the shared holder keeps the isHeld check and the acquire or release
        // from interleaving across threads.
        synchronized (screenWakeLock) {
            if (!screenWakeLock.wakeLock.isHeld()) {
                screenWakeLock.wakeLock.acquire();
            }
        }
    }

    private void releaseWakeLock() {
        // Does nothing if no lock was ever created.
        if (screenWakeLock != null) {
            synchronized (screenWakeLock) {
                if (screenWakeLock.wakeLock.isHeld()) {
                    screenWakeLock.wakeLock.release();
                }
            }
        }
    }
}
