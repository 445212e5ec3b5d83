package com.tallavia.prodigi.common.feedback;

import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.ChoiceMenuItem;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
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

	/**
	 * Whether menus are listed with their selection under a fixed indicator, which tells the
	 * item that scrolls under it: while speech is on ("settings_speech_on").
	 */
	public boolean isAccessibleMode(final MenuGroup group) {
		return ApplicationPreferences.getInstance().generalSettings.getBoolean("settings_speech_on", false);
	}

	/**
	 * A menu is shown: its title, then the item under the cursor.
	 */
	public void onMenuShown(final MenuGroup group, final MenuItem item) {
		speak(group.getTitle().speechText, true, SpeechPriority.NORMAL);
		speak(item.getTitle().speechText, false, SpeechPriority.NORMAL);
	}

	/**
	 * The cursor moved onto the item.
	 */
	public void onItemFocused(final MenuItem item) {
		// A choice of a list may tell more, such as its language in that language's voice.
		if (item instanceof ChoiceMenuItem) {
			((ChoiceMenuItem) item).speak(this, true);
			return;
		}
		speak(item.getTitle().speechText, true, SpeechPriority.NORMAL);
	}

	/**
	 * The current item of the group is told again, as when the screen comes back.
	 */
	public void onItemSelected(final MenuGroup group, final MenuItem item) {
		onItemFocused(item);
	}

	public void onItemActivated(final MenuItem item) {
		play(BeepType.SELECT);
	}

	/**
	 * The menu closes for another screen.
	 */
	public void onMenuClosed() {
		play(BeepType.SELECT);
	}

	/**
	 * The menu screen closes on the group.
	 */
	public void onGroupClosed(final MenuGroup group) {
		play(BeepType.BEEP);
	}
}
