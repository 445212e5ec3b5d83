package com.tallavia.iris.update.language;

import android.content.Intent;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.LanguagePreference;
import com.tallavia.iris.tts.TtsVoiceInfo;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

import java.util.Locale;

/**
 * The languages that can be downloaded, opened from the language menu's "other language": every
 * language with a download name whose voice is not installed. Choosing one hands it to the
 * updater app, which downloads it, and closes the list.
 */
public class LanguageListDownloadActivity extends AbstractMenuActivity {

	/** The languages named by LanguagePreference.getLanguageUpdateMessage */
	static final String[] LANGUAGES = { "AR", "CS", "DA", "DE", "ES", "EN", "FI", "FR", "IT", "JA", "KO", "NL",
			"NO", "PL", "PT", "RU", "SK", "SV", "ZH", "FO" };

	static final String UPDATER_PACKAGE = "com.tallavia.prodigiupdater";

	@Override
	protected void initMenu() {
		final MenuGroup root = new MenuGroup(R.string.language_update_other_language);
		for (final String language : LANGUAGES) {
			if (!isInstalled(language)) {
				final ActionItem item = new ActionItem(LanguagePreference.getLanguageUpdateMessage(language));
				item.clickAction = new DownloadAction(language);
				root.add(item);
			}
		}
		menu.addMenu(root);
	}

	private static boolean isInstalled(final String language) {
		for (final TtsVoiceInfo voice : LanguagePreference.getVoices()) {
			if (voice.key.toUpperCase(Locale.ROOT).startsWith(language)) {
				return true;
			}
		}
		return false;
	}

	private final class DownloadAction implements MenuAction {
		final String language;

		DownloadAction(final String language) {
			this.language = language;
		}

		@Override
		public void execute() {
			final Intent updater = getPackageManager().getLaunchIntentForPackage(UPDATER_PACKAGE);
			if (updater == null) {
				FeedbackManager.getInstance().signalUnavailable();
				return;
			}
			// The current preferences travel with the launch, as for a software update.
			updater.putExtra("preferencesExtra", PreferenceRegistry.getInstance().serialize());
			updater.putExtra("Language", language);
			startActivity(updater);
			setResult(RESULT_OK);
			finish();
		}
	}
}
