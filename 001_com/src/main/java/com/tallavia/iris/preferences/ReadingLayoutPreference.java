/*
 * Offers the reading layouts page, column and line, each stored by its label. When a Japanese or
 * Chinese voice is present, only column is offered. In both cases, column is the default choice.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.preferences.items.Choice;
import com.tallavia.prodigi.common.preferences.items.ChoicePreference;

import java.util.ArrayList;

public final class ReadingLayoutPreference extends ChoicePreference {

	public ReadingLayoutPreference(SharedPreferences preferences, PreferenceRegistry helper) {
		super(preferences, "listReadingLayoutPref", helper, R.string.settings_reading_mode);
	}

	@Override
	public void loadChoices(ArrayList<Choice> choices) {
		final MessageResources strings = CommonApplication.getAppResources();
		Choice choicePage = new Choice(strings.getMessage(R.string.settings_reading_mode_page),"page");
		Choice choiceColumn = new Choice(strings.getMessage(R.string.settings_reading_mode_column),"column");
		Choice choiceLine = new Choice(strings.getMessage(R.string.settings_reading_mode_line),"line");

		// The check uses voice availability, not the current language, so having either voice
		// installed limits the choices to column alone.
		if(VoiceManager.getInstance().hasLanguage("ja-JP") || VoiceManager.getInstance().hasLanguage("zh-CN")){
			choices.add(choiceColumn);
			//Only column is available, so select it
			defaultIndex = 0;
		}else{
			choices.add(choicePage);
			choices.add(choiceColumn);
			choices.add(choiceLine);
		}
		// This final assignment decides the default: 0 in the column-only list, 1 in the
		// three-item list.
		defaultIndex = choices.indexOf(choiceColumn);
	}


}
