/*
 * Runnable for one key code that, when run, clears that key from its dispatcher's shared
 * pendingKeyPresses and, for the back key, may also report a long press.
 */
package com.tallavia.prodigi.common.system;

import android.view.KeyEvent;

final class KeyPressTask implements Runnable {

	final KeyEventDispatcher dispatcher;
	final int keyCode;

	KeyPressTask(KeyEventDispatcher dispatcher, int keyCode) {
		this.dispatcher = dispatcher;
		this.keyCode = keyCode;
	}

	@Override
	public final void run() {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// While backLongPressPending is true, the back entry stays pending and no callback
			// fires.
			if (!dispatcher.backLongPressPending) {
				dispatcher.pendingKeyPresses.delete(KeyEvent.KEYCODE_BACK);
				dispatcher.hardwareHandler.onBackKeyLongPressed();
			}
		} else if (keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
			dispatcher.pendingKeyPresses
					.delete(KeyEvent.KEYCODE_NUMPAD_ENTER);
		} else {
			dispatcher.pendingKeyPresses.delete(keyCode);
		}
	}
}
