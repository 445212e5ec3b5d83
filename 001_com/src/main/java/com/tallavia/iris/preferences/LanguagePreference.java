/*
 * Keeps the app language as a choice among the available TTS voices, whose keys are locale labels.
 * A selection is stored, applied to the Java default locale and the app resources, and the current
 * menu is refreshed. When the locale really changes, applyLocale notifies this preference's own
 * observer list. This preference is registered on that list, so the change is passed on to the
 * registry's listeners. Static helpers list the voices and map two-letter codes to "update
 * language" messages.
 */
package com.tallavia.iris.preferences;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.util.Log;

import com.tallavia.common.util.ObserverList;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.preferences.PreferenceChangeListener;
import com.tallavia.prodigi.common.preferences.PreferenceObserver;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.items.ChoicePreference;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Locale;

public class LanguagePreference extends ChoicePreference implements PreferenceChangeListener, PreferenceObserver {
	private static final String TAG = LanguagePreference.class.getName();

	private final ObserverList<PreferenceObserver>	observers = new LanguageObservers(this);

	@Override
	public final void selectOption(int value) {
		// The index must be stored before applyLocale, because applyLocale reads the locale back
		// from getValue.
		saveInt(value);
		applyLocale();

		CommonActivity current = CommonActivity.getCurrent();
		if (current != null) {
			current.refreshMenu();
		}
	}

	@Override
	public final Iterable<OcrMessage> getOptions() {
		return getItems();
	}

	@Override
	public final boolean isSlider() {
		return false;
	}

	/**
	 * Told by applyLocale: hands the change on to the listeners of the settings.
	 */
	@Override
	public final void onPreferenceChanged() {
		PreferenceRegistry.getInstance().changeNotifier.notifyListeners();
	}

	/**
	 * Finds an exact label match first, then the first label that starts with the same two leading
	 * characters, and otherwise falls back to defaultIndex. For example, "fr-CA" against ["en-US",
	 * "fr-FR"] returns 1. The locale must have at least two characters, or substring throws.
	 */
	protected final int findIndexForLocale(String locale) {
		for (int i = 0; i < choices.size(); i++) {
			if (choices.get(i).label.equals(locale)) {
				return i;
			}
		}

		//Special case. Find the first locale that starts with the same language
		String language = locale.substring(0, 2);
		for (int i = 0; i < choices.size(); i++) {
			if (choices.get(i).label.startsWith(language)) {
				return i;
			}
		}

		return defaultIndex;
	}

	final void addObserver(PreferenceObserver observer) {
		this.observers.add(observer);
	}

	@Override
	public final void loadChoices(ArrayList<Choice> choices) {
		// Adds each voice whose key is not yet a choice label. The primary voice comes first, and
		// keys already present are skipped, so repeated loads add no duplicates.
		LinkedList<TtsVoiceInfo> voices = getVoices();

		for (TtsVoiceInfo voice : voices) {

			//Checking if it still exist
			boolean found = false;
			for (Choice currping : choices) {
				if (currping.label.equals(voice.key)) {
					found = true;
					break;
				}
			}

			//Add the voice if it is missing
			if (!found) {
				choices.add(new Choice(new OcrMessage(voice.label), voice.key));
			}
		}
	}

	public LanguagePreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "listLanguagePref", helper, R.string.settings_system_language);

		// Self-registration must come before the first applyLocale, so that a locale change during
		// construction already reaches the registry listeners.
		addObserver(this);

		//Sets the current language
		saveInt(findIndexForLocale(getValue().label));

		// Applies the stored language as soon as the preference is built, and again after each
		// step in a menu.
		applyLocale();
		menuAction = new ItemAction() {
			@Override
			public void applyUpdate(MenuController controller, MenuItem item, int anchorPosition) {
				applyLocale();
			}
		};
	}

	public final Locale getLocale() {
		// The label, such as "fr-FR", is turned into a Locale by the shared parser.
		return com.tallavia.prodigi.common.preferences.values.LanguagePreference.parseLocale(getValue().label);
	}

	/**
	 * Verifies that the required locale for the current voice is applied to the application and to
	 * the OS
	 */
	public final void applyLocale() {
		Locale l = getLocale();

		// Nothing is done, and no observer is notified, when the default locale already equals the
		// wanted one.
		if (!Locale.getDefault().equals(l)) {
			Log.i(TAG, "Locale has changed to " + l.toLanguageTag());
			Locale.setDefault(l);
			MessageResources strings = CommonApplication.getStringResources();
			Configuration newConfig = new Configuration(strings.getConfiguration());
			newConfig.locale = l;
			strings.updateConfiguration(newConfig, strings.getDisplayMetrics());

			int permission =
					IrisApplication.getAppContext() != null ? IrisApplication.getAppContext()
							.checkCallingOrSelfPermission("android.permission.CHANGE_CONFIGURATION") : -1;
			boolean systemPermission = (permission == PackageManager.PERMISSION_GRANTED);
			if (systemPermission)
			{
				try {
					Class<?> activityManagerNative = Class.forName("android.app.ActivityManagerNative");
					Object am =
							activityManagerNative.getMethod("getDefault").invoke(activityManagerNative);
					Object config = am.getClass().getMethod("getConfiguration").invoke(am);

					// The system-wide configuration is reached through reflection, and it is only
					// written when its locale string differs. Any reflective failure is printed
					// and ignored, and the observers are still notified afterwards.
					if (((Locale) config.getClass().getDeclaredField("locale").get(config)).toString()
							.compareTo(l.toString()) != 0) {
						config.getClass().getDeclaredField("locale").set(config, l);
						config.getClass()
								.getDeclaredField("userSetLocale")
								.setBoolean(config, true);
						am.getClass().getMethod("updateConfiguration", Configuration.class).invoke(am, config);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				Activity act = CommonActivity.getCurrentActivity();
				if (act != null) {
					// Without the system permission, only the app's resources change, so the
					// current activity is recreated to reload its strings.
					act.recreate();
				}
			}

			this.observers.notifyObservers();
		}
	}

	public static LinkedList<TtsVoiceInfo> getVoices() {
		// A new list is built on every call, with the primary voice first and the other voices
		// after it.
		LinkedList<TtsVoiceInfo> result = new LinkedList<TtsVoiceInfo>();

		result.add(VoiceManager.getInstance().primaryVoice);
		result.addAll(VoiceManager.getInstance().otherVoices);

		return result;
	}

	public static OcrMessage getLanguageUpdateMessage(String language) {
		MessageResources strings = IrisApplication.getStringResources();
		// The match is case-sensitive and expects upper-case two-letter codes, so "fr" falls to
		// the default case. Unknown codes log a warning and return OcrMessage.EMPTY.
		switch (language) {
			case "AR":
				return strings.getMessage(R.string.language_update_arabic);
			case "CS":
				return strings.getMessage(R.string.language_update_czech);
			case "DA":
				return strings.getMessage(R.string.language_update_danish);
			case "DE":
				return strings.getMessage(R.string.language_update_german);
			case "ES":
				return strings.getMessage(R.string.language_update_spanish);
			case "EN":
				return strings.getMessage(R.string.language_update_english);
			case "FI":
				return strings.getMessage(R.string.language_update_finnish);
			case "FR":
				return strings.getMessage(R.string.language_update_french);
			case "IT":
				return strings.getMessage(R.string.language_update_italian);
			case "JA":
				return strings.getMessage(R.string.language_update_japanese);
			case "KO":
				return strings.getMessage(R.string.language_update_korean);
			case "NL":
				return strings.getMessage(R.string.language_update_dutch);
			case "NO":
				return strings.getMessage(R.string.language_update_norwegian);
			case "PL":
				return strings.getMessage(R.string.language_update_polish);
			case "PT":
				return strings.getMessage(R.string.language_update_portuguese);
			case "RU":
				return strings.getMessage(R.string.language_update_russian);
			case "SK":
				return strings.getMessage(R.string.language_update_slovenian);
			case "SV":
				return strings.getMessage(R.string.language_update_swedish);
			case "ZH":
				return strings.getMessage(R.string.language_update_mandarin);
			case "FO":
				return strings.getMessage(R.string.language_update_faroese);
			default:
				Log.w(LanguagePreference.class.getName(), "Unsupported language " + language);
				return OcrMessage.EMPTY;
		}
	}
}
