package com.tallavia.prodigi.common.application;

import android.util.SparseArray;

/**
 * Container of actions run by a CommonActivity, keyed by action number.
 * 
 * @see CommonActivity#runAction
 */
public final class ActionMap {
	/**
	 * A constant No-op action. Default for key 0.
	 */
	public static final Runnable NO_OP_ACTION = new NoOpRunnable();

	/**
	 * The actions, keyed by action number.
	 */
	final SparseArray<Runnable> actions;

	/**
	 * The pending action set after an action was run.
	 */
	final int resultCode;

	/**
	 * Simple constructor.
	 * @param resultCode The pending action set after an action was run.
	 */
	public ActionMap(final int resultCode) {
		// resultCode becomes pendingAction after every run. With 1, the next resume waits 1000 ms
		// and runs action 1; with 0, it runs action 0 at once.
		this.resultCode = resultCode;
		this.actions = new SparseArray<Runnable>();
		// Key 0 is always mapped, so runAction's fallback never finds null. setAction(0, ...)
		// replaces that fallback.
		this.actions.put(0, NO_OP_ACTION);
	}

	/**
	 * Maps an action to a key. The most recent action for a key wins.
	 * @param key The action key.
	 * @param toRun The code to run for the given action key.
	 */
	public final void setAction(final int key, final Runnable toRun) {
		this.actions.put(key, toRun);
	}
}
