/*
 * Runs after the long-press delay for the numpad Enter key. It removes that key's pending
 * long-press entry from the dispatcher and clears its backHandled flag.
 */
package com.tallavia.prodigi.common.system;

import android.view.KeyEvent;

final class SelectLongPressRunnable implements Runnable {
    final int keyCode;
    final KeyEventDispatcher dispatcher;
    SelectLongPressRunnable(final KeyEventDispatcher dispatcher, final int keyCode) {
        this.dispatcher = dispatcher;
        this.keyCode = keyCode;
    }
    @Override
    public final void run() {
        this.dispatcher.pendingLongPressTasks.delete(KeyEvent.KEYCODE_NUMPAD_ENTER);
        this.dispatcher.backHandled = false;
    }
}
