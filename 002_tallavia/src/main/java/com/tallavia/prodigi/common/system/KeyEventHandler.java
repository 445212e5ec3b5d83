package com.tallavia.prodigi.common.system;

import java.lang.ref.WeakReference;

/**
 * Hardware key handler.
 */
abstract public class KeyEventHandler {

	/**
	 * Null until setListener is called; subclasses dereference it without a check.
	 */
	protected WeakReference<KeyEventListener> listener = null;

	/**
	 * Package-private, so only classes in this package can extend it.
	 */
	KeyEventHandler() {
	}

	/**
	 * @param listener
	 *            Reference to the listener.
	 */
	public final void setListener(WeakReference<KeyEventListener> listener) {
		this.listener = listener;
	}

	/**
	 * Notification that the back key has been pressed.
	 */
	public abstract void onBackKeyPressed();

	public abstract void onVolumeDownPressed(boolean pressedOnce);

	/**
	 * Notification that the back key has been long pressed.
	 */
	public abstract void onBackKeyLongPressed();

	public abstract void onVolumeUpPressed(boolean pressedOnce);

	public abstract void onVolumeReleasedDown(boolean pressedOnce);

	public abstract void onVolumeReleasedUp(boolean pressedOnce);
}
