package com.tallavia.prodigi.common.text;

import com.tallavia.prodigi.common.speech.Speaker;

/**
 * A speaker that says nothing, for messages that are only shown.
 */
public final class SilentOutput implements Speaker {

	@Override
	public void speak(final String text, final boolean flush, final int priority) {
	}
}
