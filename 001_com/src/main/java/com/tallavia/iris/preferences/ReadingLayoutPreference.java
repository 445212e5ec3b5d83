package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ChoiceItem;
import com.tallavia.prodigi.common.preferences.items.ListPreference;

import java.util.ArrayList;

/**
 * Reading layout list offering page, column and line.
 */
public final class ReadingLayoutPreference extends ListPreference {

	public ReadingLayoutPreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "listReadingLayoutPref", helper, R.string.settings_reading_mode);
	}

	@Override
	protected void loadChoices(ArrayList<ChoiceItem> choices) {
		ChoiceItem choicePage = new ChoiceItem(R.string.settings_reading_mode_page,"page");
		ChoiceItem choiceColumn = new ChoiceItem(R.string.settings_reading_mode_column,"column");
		ChoiceItem choiceLine = new ChoiceItem(R.string.settings_reading_mode_line,"line");

		// With a Japanese or Chinese voice present, column is the only choice and sits at index 0.
		if(VoiceManager.getInstance().hasLanguage("ja-JP") || VoiceManager.getInstance().hasLanguage("zh-CN")){
			choices.add(choiceColumn);
			//Only column is available, so select it
			selectOption(0);
		}else{
			choices.add(choicePage);
			choices.add(choiceColumn);
			choices.add(choiceLine);
		}
		// Column is the default choice in both cases.
		setChoice(choiceColumn);
	}


}
