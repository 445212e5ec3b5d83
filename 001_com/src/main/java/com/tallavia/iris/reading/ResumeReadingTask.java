/*
 * Runs once the page view is ready: moves the tracker to the page's read position, shows the
 * computed text and starts speech only if the reader is still in the reading state.
 */
package com.tallavia.iris.reading;

final class ResumeReadingTask implements Runnable {

	final TextReader reader;

	ResumeReadingTask(final TextReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		this.reader.positionTracker.setPosition(this.reader.page.getCurrentReadPosition());

		final String nextText = this.reader.readingState.reader.computeTextToRead();

		// Empty text leaves both the view and the speech untouched.
		if (!nextText.isEmpty()) {

			this.reader.view.textView.setText(nextText);

			this.reader.speechController.restartFromCurrent();

			// Restart reading only if we ended up in the reading state
			if (this.reader.state.equals(this.reader.readingState)) {
				this.reader.lineReadDone = false;

				this.reader.speechController.start(true);
			}
		}
	}
}
