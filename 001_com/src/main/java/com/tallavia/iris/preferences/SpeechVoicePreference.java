package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.RawValueProvider;
import com.tallavia.prodigi.common.preferences.items.ChoiceItem;
import com.tallavia.prodigi.common.preferences.items.IntPreference;
import com.tallavia.prodigi.common.preferences.items.ListPreference;
import com.tallavia.prodigi.common.tts.VerbosityClient;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice list with the primary voice first, then the others. Choice positions and voice list
 * indices line up.
 */
public final class SpeechVoicePreference extends ListPreference implements RawValueProvider{


	@Override
	public Object getRawValue() {
		return getCurrentOption();
	}

	public SpeechVoicePreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "speechVoicePref", helper, R.string.settings_voice);
	}

	@Override
	public boolean isEnabled() {
		// Disabled when speech is off, or when an ar-SA voice exists; in that case the voice
		// follows isPrimaryArabic.
		return !AppSettings.getInstance().settings.getFlag("settings_speech_off")
				&& !VoiceManager.getInstance().hasLanguage("ar-SA");
	}

	@Override
	protected void loadChoices(ArrayList<ChoiceItem> choices) {
		List<TtsVoiceInfo> voices = isEditable();
		for (int i = 0; i< voices.size(); i++) {
			TtsVoiceInfo voice = voices.get(i);
			// A voice named "Sakura", in any letter case, gets a fixed replacement label; the
			// value stays the voice name.
			this.choices.add(
					new ChoiceItem(voice.name.equalsIgnoreCase("Sakura") ? "\u3055\u304f\u3089" :
							voice.name, voice.name));

		}
	}

	/**
	 * Compares keys without regard to case. Returns notFoundIndex when there is no match.
	 */
	public int indexOfVoice(String voiceName)
	{
		int index = notFoundIndex;

		List<TtsVoiceInfo> voices = isEditable();
		for (int i = 0; i< voices.size(); i++) {
			if(voices.get(i).key.equalsIgnoreCase(voiceName))
			{
				index = i;
				break;
			}
		}
		return index;
	}

	public final String getCurrentVoiceName() {
		List<TtsVoiceInfo> voices = isEditable();

		// With ar-SA, a second voice must exist whenever the primary voice is Arabic.
		if (VoiceManager.getInstance().hasLanguage("ar-SA")) {
			return	voices.get(VoiceManager.getInstance().isPrimaryArabic() ? 1 : 0).key;
		}
		else {
			// getIndex must fall within the voice list.
			return voices.get(getIndex()).key;
		}
	}

	@Override
	public ChoiceItem getCurrentOption() {
		if(VoiceManager.getInstance().hasLanguage("ar-SA")) {
			return VoiceManager.getInstance().isPrimaryArabic() ? choices.get(1) : choices.get(0);
		}
		return super.getCurrentOption();
	}

	/**
	 * Returns a new list: the primary voice, then the other voices.
	 */
	private static ArrayList<TtsVoiceInfo> isEditable()
	{
		ArrayList<TtsVoiceInfo> result = new ArrayList<TtsVoiceInfo>();

		result.add(VoiceManager.getInstance().primaryVoice);
		result.addAll(VoiceManager.getInstance().otherVoices);

		return result;
	}


	@Override
	public void onOtherPreferenceChanged(IntPreference preference) {
		if (preference instanceof LanguagePreference) {
			// When the language changes, and unless updates are suppressed, it selects the voice
			// whose key equals the new language value. If none matches, notFoundIndex is passed
			// on.
			if(!AppSettings.getInstance().suppressVoiceUpdate) {
				selectOption(indexOfVoice(((LanguagePreference) preference).getCurrentOption().value));
			}
		}
	}


	@Override public void speakCurrent(VerbosityClient verbosity, boolean interrupt) {
		 verbosity.speak(getCurrentItem().text, interrupt, SpeechPriority.NORMAL);
		 // The name is spoken plainly. The description is tagged with the current value so it is
		 // voiced in that language.
		 verbosity.speakNowTagged(getDescriptionItem().text, false, SpeechPriority.NORMAL, getCurrentOption().value);
	}

	@Override public void speakDescription(VerbosityClient verbosity, boolean interrupt) {
		// Tagged with the description's own key.
		verbosity.speakNowTagged(getDescriptionItem().text, interrupt, SpeechPriority.NORMAL, getDescriptionItem().key);
	}
}
