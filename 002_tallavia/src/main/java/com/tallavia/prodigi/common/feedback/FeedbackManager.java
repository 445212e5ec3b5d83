package com.tallavia.prodigi.common.feedback;

import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * The sound and speech feedback of the screens.
 */
public class FeedbackManager extends BeepPlayer implements Speaker {

	private static FeedbackManager instance;

	protected FeedbackManager() {
	}

	public static synchronized FeedbackManager getInstance() {
		if (instance == null) {
			instance = new FeedbackManager();
		}
		return instance;
	}

	public static FeedbackManager getDefault() {
		return getInstance();
	}

	@Override
	public void speak(final String text, final boolean flush, final int priority) {
		SpeechManager.getInstance().speak(text, flush, priority);
	}

	/**
	 * Speaks a status, or a text told again.
	 */
	public void announce(final String text, final boolean flush, final FeedbackType type) {
		speak(text, flush, SpeechPriority.NORMAL);
	}

	/**
	 * An action that cannot be done now.
	 */
	public void signalUnavailable() {
		play(BeepType.BEEP_LIMIT_REACHED);
	}

	public void onActivationFailed() {
		play(BeepType.BEEP_LIMIT_REACHED);
	}
}
