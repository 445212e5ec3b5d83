/*
 * Turns hardware key callbacks into KeyEventListener calls and logs each one. A back press or back
 * long press goes straight to the listener. Volume presses are only logged, and volume releases
 * become zoom steps whose direction depends on the plus flag. Nothing is called or logged when the
 * listener reference is empty.
 */
package com.tallavia.prodigi.common.system;

import android.util.Log;

/**
 * Key handler that logs key events from the hardware and forwards them to the listener
 */
public class HardwareKeyHandler extends KeyEventHandler {
    private static final String TAG = HardwareKeyHandler.class.getSimpleName();

    @Override
    public final void onBackKeyPressed() {
        // Reads the reference once, so the null check and the call use the same listener.
        final KeyEventListener listener = this.listener.get();
        if (listener != null) {
            Log.i(TAG, "Back Button Pressed");
            listener.onBackPressed();
        }
    }

    @Override
    public final void onBackKeyLongPressed() {
        final KeyEventListener listener = this.listener.get();
        if (listener != null) {
            Log.i(TAG, "Back Button Long Press");
            listener.onBackLongPress();
        }
    }

    @Override
    public final void onVolumeDownPressed(final boolean plus) {
        // A press only logs. When plus is false, the log names the opposite button.
        if (listener.get() != null) {
            if (plus) {
                Log.i(TAG, "Volume Down Button Pressed");
            } else {
                Log.i(TAG, "Volume Up Button Pressed");
            }
        }
    }

    @Override
    public final void onVolumeUpPressed(final boolean plus) {
        if (listener.get() != null) {
            if (plus) {
                Log.i(TAG, "Volume Up Button Pressed");
            } else {
                Log.i(TAG, "Volume Down Button Pressed");
            }
        }
    }

    @Override
    public final void onVolumeReleasedDown(final boolean plus) {
        // With plus true, releasing Down zooms out. With plus false, the mapping swaps to zoom in,
        // matching the reversed label.
        final KeyEventListener listener = this.listener.get();
        if (listener != null) {
            if (plus) {
                Log.i(TAG, "Volume Down Button Released");
                listener.onZoomOut();
            } else {
                Log.i(TAG, "Volume Up Button Released");
                listener.onZoomIn();
            }
        }
    }

    @Override
    public final void onVolumeReleasedUp(final boolean plus) {
        final KeyEventListener listener = this.listener.get();
        if (listener != null) {
            if (plus) {
                Log.i(TAG, "Volume Up Button Released");
                listener.onZoomIn();
            } else {
                Log.i(TAG, "Volume Down Button Released");
                listener.onZoomOut();
            }
        }
    }
}
