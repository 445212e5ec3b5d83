/*
 * Chooses the TTS voice from the primary voice and the other voices of VoiceManager, with the
 * voice name as each choice's label. When an Arabic voice is present, the current option is fixed
 * by whether Arabic is primary rather than by the stored value, and the preference is hidden. A
 * language change selects the voice whose key matches the new language label. Speaking tags the
 * value text with the current option's label.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.RawValueProvider;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.BasePreference;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.items.ChoicePreference;
import com.tallavia.prodigi.common.tts.VerbosityClient;

import java.util.ArrayList;
import java.util.List;

public final class SpeechVoicePreference extends ChoicePreference implements RawValueProvider{


	@Override
	public Object getRawValue() {
		return getCurrentOption();
	}

	public SpeechVoicePreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "speechVoicePref", helper, R.string.settings_voice);
	}

	@Override
	public boolean isAvailable() {
		// Hidden when speech is switched off or when an ar-SA voice is installed.
		return !AppSettings.getInstance().generalSettings.getBoolean("settings_speech_off", false)
				&& !VoiceManager.getInstance().hasLanguage("ar-SA");
	}

	@Override
	public void loadChoices(ArrayList<Choice> choices) {
		List<TtsVoiceInfo> voices = getVoices();
		for (int i = 0; i< voices.size(); i++) {
			TtsVoiceInfo voice = voices.get(i);
			this.choices.add(
					new Choice(new OcrMessage(voice.name.equalsIgnoreCase("Sakura") ? "\u3055\u304f\u3089" :
							voice.name), voice.name));

		}
	}

	public int indexOfVoice(String voiceName)
	{
		// Returns the position of the voice whose key matches, ignoring case, or defaultIndex if
		// none matches. Positions line up with the choices because loadChoices adds them in the
		// same order.
		int index = defaultIndex;

		List<TtsVoiceInfo> voices = getVoices();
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
		List<TtsVoiceInfo> voices = getVoices();

		if (VoiceManager.getInstance().hasLanguage("ar-SA")) {
			// With Arabic installed, the second voice is used when Arabic is primary and the first
			// voice otherwise.
			return	voices.get(VoiceManager.getInstance().isPrimaryArabic() ? 1 : 0).key;
		}
		else {
			return voices.get(indexOf(getValue().label)).key;
		}
	}

	public Choice getCurrentOption() {
		if(VoiceManager.getInstance().hasLanguage("ar-SA")) {
			return VoiceManager.getInstance().isPrimaryArabic() ? choices.get(1) : choices.get(0);
		}
		return getValue();
	}

	private static ArrayList<TtsVoiceInfo> getVoices()
	{
		ArrayList<TtsVoiceInfo> result = new ArrayList<TtsVoiceInfo>();

		result.add(VoiceManager.getInstance().primaryVoice);
		result.addAll(VoiceManager.getInstance().otherVoices);

		return result;
	}


	public void onOtherPreferenceChanged(BasePreference<?> preference) {
		if (preference instanceof LanguagePreference) {
			if(!AppSettings.getInstance().suppressVoiceUpdate) {
				// A language label such as "fr-FR" is looked up among the voice keys. The lookup
				// is skipped while AppSettings.suppressVoiceUpdate is set.
				saveInt(indexOfVoice(((LanguagePreference) preference).getValue().label));
			}
		}
	}


	public void speakCurrent(VerbosityClient verbosity, boolean interrupt) {
		 verbosity.speak(getTitle().text, interrupt, SpeechPriority.NORMAL);
		 // The option label is passed as the tag, so the value is spoken with the selected voice
		 // itself.
		 verbosity.speakNowTagged(getColor().text, false, SpeechPriority.NORMAL, getCurrentOption().label);
	}

	public void speakDescription(VerbosityClient verbosity, boolean interrupt) {
		verbosity.speakNowTagged(getColor().text, interrupt, SpeechPriority.NORMAL, getCurrentOption().label);
	}
}
