/*
 * Adapts the reader's position tracker for the speech controller: it subscribes to the tracker,
 * forwards each change to its own listeners through sendPending, and reports positions shifted by
 * readOffset so they index into the text currently in the text view.
 */
package com.tallavia.iris.reading;

import com.tallavia.common.handler.HandlerTask;
import com.tallavia.iris.tracking.PositionListener;
import com.tallavia.iris.tracking.PositionProvider;
import com.tallavia.iris.tracking.PositionTracker;

final class ReadingProgress
		extends
		HandlerTask
		implements
		PositionProvider,
		PositionListener
{

	final TextReader reader;

	ReadingProgress(TextReader reader, PositionTracker listener) {
		super();
		this.reader = reader;
		listener.register(this); // subscribe to the position tracker
	}

	@Override
	public final void onPositionChanged() {
		this.sendPending();
	}

	@Override
	protected final void handle(final Object listener) {
		((PositionListener) listener).onPositionChanged();
	}

	// positions are relative to the text currently shown
	@Override
	public final int getPosition() {
		// Example: tracker at 620 with readOffset 500 gives 120 within the shown chunk; getLength
		// is not shifted.
		return this.reader.positionTracker.getPosition() - this.reader.readOffset;
	}

	@Override
	public final int getEnd() {
		return this.reader.positionTracker.getEnd() - this.reader.readOffset;
	}

	@Override
	public final int getLength() {
		return this.reader.positionTracker.getLength();
	}

	@Override
	public final boolean isActive() {
		return this.reader.positionTracker.active;
	}

}
