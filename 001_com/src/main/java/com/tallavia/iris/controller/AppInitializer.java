package com.tallavia.iris.controller;

import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Iris's announcer, set up once the speech service has started: it speaks the names and values
 * that the screens announce, while the speech setting is on.
 */
public final class AppInitializer {

	private static AppInitializer instance;

	private static final CarouselController controller = new CarouselController();

	private AppInitializer() {
	}

	public static synchronized AppInitializer getInstance() {
		if (instance == null) {
			instance = new AppInitializer();
		}
		return instance;
	}

	/**
	 * @return the speech of the carousel screens
	 */
	public static CarouselController getController() {
		return controller;
	}

	public static void initialize() {
		getInstance();
	}

	/**
	 * True while the speech setting ("settings_speech_on") is on.
	 */
	public boolean isEnabled() {
		return PreferenceManager.getDefaultSharedPreferences(CommonApplication.getAppContext())
				.getBoolean("settings_speech_on", true);
	}

	/**
	 * Speaks the message at once, dropping what was being said.
	 */
	public void announce(final OcrMessage message) {
		if (isEnabled()) {
			SpeechManager.getInstance().speak(message.speechText, true, SpeechPriority.NORMAL);
		}
	}

	public void announceWithTitle(final OcrMessage title, final OcrMessage value) {
		announce(OcrMessage.concat(OcrMessage.concat(title, " "), value));
	}

	/**
	 * Speaks the message after what is being said.
	 */
	public void postMessage(final OcrMessage message) {
		if (isEnabled()) {
			SpeechManager.getInstance().speak(message.speechText, false, SpeechPriority.NORMAL);
		}
	}
}
