package com.tallavia.prodigi.common.speech;

/**
 * The default speech priority under the name some screens use.
 */
public final class SpeechOptions {
	public static final int DEFAULT = SpeechPriority.NORMAL;

	private SpeechOptions() {
	}
}
