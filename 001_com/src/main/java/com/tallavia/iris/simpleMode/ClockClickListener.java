/*
 * Speaks the current time and date when the clock area is tapped. The time is the clock text shown
 * on screen and the date comes from the system calendar, formatted for the language chosen in the
 * preferences. The two are joined and passed to the shared speaker.
 */
package com.tallavia.iris.simpleMode;

import android.view.View;

import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;

import java.text.DateFormat;
import java.util.Calendar;

final class ClockClickListener implements View.OnClickListener {
    final SimpleModeWidgets owner;

    ClockClickListener(SimpleModeWidgets simpleModeWidgets) {
        owner = simpleModeWidgets;
    }

    @Override
    public final void onClick(View v) {
    // ===================================================================================== onClick
        final Calendar cal = Calendar.getInstance();

        //=================================================================================== Date
        DateFormat dFormat = DateFormat.getDateInstance(DateFormat.LONG, LanguagePreference.parseLocale(ApplicationPreferences.getInstance().languagePreference.getString()));
        String dateSpeech = dFormat.format(cal.getTime());

        //=================================================================================== Time
        String timeSpeech = owner.timeView.getText().toString();

        //=================================================================================== Speech
        String speech = timeSpeech + ", " + dateSpeech;

        Speaker.getInstance().speak(speech, true, SpeechPriority.NORMAL);
    }

}
