package com.tallavia.prodigi.common.speech;

/**
 * The speech priorities under the names some screens use.
 */
public final class SpeechMode {
	public static final int NORMAL = SpeechPriority.NORMAL;
	public static final int DEFAULT = SpeechPriority.NORMAL;

	private SpeechMode() {
	}
}
