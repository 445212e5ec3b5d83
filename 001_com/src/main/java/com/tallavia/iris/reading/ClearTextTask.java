/*
 * Posted to the text view when a page fails: blanks the shown text and resets the tracked position
 * to zero.
 */
package com.tallavia.iris.reading;

final class ClearTextTask implements Runnable {

	final TextReader reader;

	ClearTextTask(final TextReader reader) {
		this.reader = reader;
	}

	@Override
	public final void run() {
		this.reader.view.textView.setText(" ");
		this.reader.positionTracker.setPosition(0);
	}

}
