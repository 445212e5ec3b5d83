package com.tallavia.prodigi.common.ui.message;

/**
 * How long an on-screen message stays, in milliseconds; PERMANENT stays until cleared.
 */
public enum MessageDuration {
	SHORT(2000), LONG(4000), PERMANENT(0);

	public final int millis;

	MessageDuration(final int millis) {
		this.millis = millis;
	}
}
