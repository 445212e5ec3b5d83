package com.tallavia.prodigi.common.speech;

/**
 * How a text given to speech stands against what is being spoken.
 */
public enum SpeechPriority {
	DEFAULT, NORMAL, HIGH, ALERT
}
