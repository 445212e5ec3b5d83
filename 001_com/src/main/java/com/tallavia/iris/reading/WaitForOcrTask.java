package com.tallavia.iris.reading;

/** A delayed task to execute the transition to the next state. */
final class WaitForOcrTask implements Runnable {
	@Override
	public final void run() {
		// Runs on the image view's UI thread after the no-text message delay.
		state.controller5.setState(state.controller5.stoppedState);
		state.controller5.onEndOfTextReached();
	}

	WaitForOcrTask(WaitForOcrState state) {
		super();
		this.state = state;
	}

	final WaitForOcrState state;
}
