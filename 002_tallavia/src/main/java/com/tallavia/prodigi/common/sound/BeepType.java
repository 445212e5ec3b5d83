package com.tallavia.prodigi.common.sound;

import android.media.ToneGenerator;

/**
 * The feedback sounds, each a tone of the tone generator and its length in milliseconds.
 */
public enum BeepType {
	BEEP(ToneGenerator.TONE_PROP_BEEP, 100),
	SELECT(ToneGenerator.TONE_PROP_ACK, 100),
	CHANGE_VALUE(ToneGenerator.TONE_PROP_PROMPT, 80),
	BEEP_MIN_MAX(ToneGenerator.TONE_PROP_BEEP2, 150),
	BEEP_LIMIT_REACHED(ToneGenerator.TONE_PROP_NACK, 200),
	BEEP_ACCURATE_DONE(ToneGenerator.TONE_CDMA_ALERT_NETWORK_LITE, 200),
	TURN_PAGE(ToneGenerator.TONE_CDMA_PIP, 100),
	CAMERA_SHUTTER(ToneGenerator.TONE_CDMA_ONE_MIN_BEEP, 120);

	public final int tone;
	public final int duration;

	BeepType(final int tone, final int duration) {
		this.tone = tone;
		this.duration = duration;
	}
}
