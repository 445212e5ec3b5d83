package com.tallavia.iris.preferences;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.items.ChoiceMenuItem;
import com.tallavia.prodigi.common.preferences.items.ChoiceItem;
import com.tallavia.prodigi.common.tts.VerbosityClient;

/**
 * Menu entry that speaks its text tagged with the language of its matching choice.
 */
final class LanguageMenuItem extends ChoiceMenuItem {

	final LanguageMenu	menu;

	LanguageMenuItem(LanguageMenu menu, OcrMessage name, int id, ItemAction action) {
		super(menu, name, id, action);
		this.menu = menu;
	}

	/**
	 * Speaks the current item tagged with the language of the matching choice (or of the
	 * default choice), then the description
	 */
	@Override
	protected void speakSelectedLanguage(VerbosityClient verbosity, boolean interurpt) {

		// parentMenu must be a LanguageMenu whose preference is a LanguagePreference, otherwise
		// the casts throw.
		LanguagePreference preference = (LanguagePreference) ((LanguageMenu) this.parentMenu).getPreference();

		String voiceName = getCurrentItem().key;
		// The default choice's value is used when no choice label key matches the item.
		String language = preference.getDefaultChoice().value;

		for (ChoiceItem item : preference.choices) {
			if (item.label.key.equals(voiceName)) {
				language = item.value;
				break;
			}
		}

		verbosity.speakTagged(getCurrentItem().text, interurpt, SpeechPriority.NORMAL, language);
		// The description is queued afterwards, untagged and without interrupting.
		verbosity.speak(getDescriptionItem().text, false, SpeechPriority.NORMAL);

	}

}
