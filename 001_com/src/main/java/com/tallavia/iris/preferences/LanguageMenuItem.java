package com.tallavia.iris.preferences;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.items.ChoiceMenuItem;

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
	protected void speakSelectedLanguage(Speaker verbosity, boolean interurpt) {

		// parentMenu must be a LanguageMenu whose preference is a LanguagePreference, otherwise
		// the casts throw.
		LanguagePreference preference = (LanguagePreference) ((LanguageMenu) this.parentMenu).getPreference();

		// The choice's label is its voice's key, such as "fr-FR".
		String language = preference.getChoice(id).label;

		Speaker.forKey(language).speak(getCurrentItem().speechText, interurpt, SpeechPriority.NORMAL);
		// The description is queued afterwards, untagged and without interrupting.
		verbosity.speak(getDescriptionItem().speechText, false, SpeechPriority.NORMAL);

	}

}
