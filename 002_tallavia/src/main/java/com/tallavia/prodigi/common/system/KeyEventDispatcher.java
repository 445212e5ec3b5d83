package com.tallavia.prodigi.common.system;

import android.os.Handler;
import android.util.SparseArray;
import android.view.KeyEvent;

import java.lang.ref.WeakReference;

/**
 * KEY EVENT HANDLER TO HANDLE DIFFERENT TYPE OF KEY PRESSES AND DISPATCHES THE RELEVANT EVENTS
 */
public class KeyEventDispatcher {
    private String tag = KeyEventDispatcher.class.getSimpleName();
    public WeakReference<KeyEventListener> listener;
    public final Handler handler = new Handler();
    public final SparseArray<KeyPressTask> pendingKeyPresses = new SparseArray<>();
    public final SparseArray<SelectLongPressRunnable> pendingLongPressTasks = new SparseArray<>();
    public final SparseArray<Long> keyDownTimes = new SparseArray<>();
    public boolean backHandled = false;
    public boolean backLongPressPending = false;
    public static long lastSelectKeyTime = -1;
    public static long lastBackKeyTime = -1;
    public KeyEventHandler hardwareHandler;

    /**
     * Invoked when a key event is pressed on the hardware
     * @param event the event containing information about the event
     * @param duration the delay of the long press
     */
    public void onKeyDown(final KeyEvent event, final int duration) {
        // Auto-repeat events are ignored; only the initial press schedules tasks.
        if (event.getRepeatCount() != 0) {
            return;
        }
        final int keyCode = event.getKeyCode();

        // A back press within 250 ms of lastBackKeyTime is dropped.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (KeyEventDispatcher.lastBackKeyTime + 250) > event.getEventTime()) {
            return;
        }
        if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
            this.backHandled = false;
        }
        final KeyPressTask pressTask = new KeyPressTask(this, keyCode);
        // One pending entry per key code; a new press replaces the stored entry.
        this.pendingKeyPresses.put(keyCode, pressTask);

        this.handler.postDelayed(pressTask, duration);

        // Uses the same delay, and is skipped when select was handled within 250 ms of
        // lastSelectKeyTime.
        if ((keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) && ((KeyEventDispatcher.lastSelectKeyTime + 250) <= event.getEventTime())) {
            final SelectLongPressRunnable selectLongPressTask = new SelectLongPressRunnable(this, keyCode);
            this.pendingLongPressTasks.put(keyCode, selectLongPressTask);
            this.handler.postDelayed(selectLongPressTask, duration);
        }
    }

    /**
     * Invoked when a key event is released on the hardware
     * @param event the event containing information about the event
     */
    public void onKeyUp(final KeyEvent event) {
        final int keyCode = event.getKeyCode();
        // A key with no pending entry is ignored. Otherwise the press task is cancelled, and back
        // counts as a short press.
        final KeyPressTask keyPress = this.pendingKeyPresses.get(keyCode);
        if (keyPress != null) {
            this.pendingKeyPresses.delete(keyCode);
            this.handler.removeCallbacks(keyPress);
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                hardwareHandler.onBackKeyPressed();
            }
        }
    }

}
