/*
 * Runnable that does nothing; ActionMap stores it as the default action for key 0.
 */
package com.tallavia.prodigi.common.application;

final class NoOpRunnable implements Runnable {
	@Override
	public final void run() {
		// Intentionally blank.
	}
}
