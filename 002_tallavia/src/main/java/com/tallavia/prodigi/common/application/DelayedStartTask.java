/*
 * Timer task that onPostResume schedules one second after resume when pendingAction is 1; onPause
 * cancels it, and otherwise it runs action 1 on the Timer's thread, not the main thread.
 */
package com.tallavia.prodigi.common.application;

import java.util.TimerTask;

final class DelayedStartTask extends TimerTask {
	final CommonActivity activity;

	DelayedStartTask(final CommonActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Only run while an activity is current.
		if (CommonActivity.current != null) {
			activity.runAction(1);
		}
	}
}
