package com.bralezo;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * This class should be used to avoid memory leaks when Handler is inner class. You should static class
 * and keep reference on outer parent with weak reference {@see mParentRef}.
 *
 */
public abstract class WeakHandler<T> extends Handler {
	/**
	 * Held weakly so a pending message never keeps the parent alive. Once the parent is collected,
	 * further messages are dropped.
	 */
	private final WeakReference<T> mParentRef;

	public WeakHandler(T parent) {
		super();
		mParentRef = new WeakReference<>(parent);
	}

	public WeakHandler(T parent, Looper looper) {
		super(looper);
		mParentRef = new WeakReference<>(parent);
	}

	@Override
	public final void handleMessage(Message msg) {
		final T parent = getParent();

		// Messages that arrive after the parent was collected are discarded without calling the
		// subclass.
		if (parent != null){
			handleMessage(msg, parent);
		}
	}

	/**
	 * @return Returns null, if parent is collected.
	 */
	public T getParent() {
		return mParentRef.get();
	}

	/**
	 * @param msg    A Message object
	 * @param parent A parent object reference
	 */
	public abstract void handleMessage(Message msg, T parent);

}
