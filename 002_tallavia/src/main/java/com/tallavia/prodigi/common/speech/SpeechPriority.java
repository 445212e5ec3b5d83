package com.tallavia.prodigi.common.speech;

/**
 * How a text given to speech stands against what is being spoken. The value is the verbosity
 * that the TTS client hands on (the service gets it less one: NORMAL comes with no pause).
 */
public final class SpeechPriority {
	public static final int NORMAL = 1;
	public static final int HIGH = 2;
	public static final int ALERT = 3;

	private SpeechPriority() {
	}
}
