/*
 * Speaks the on-screen time followed by the current long-form date when the clock area is
 * long-pressed. The sentence is the same one a tap on that area produces.
 */
package com.tallavia.iris.simpleMode;

import android.view.View;

import com.tallavia.prodigi.common.preferences.ApplicationPreferences;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;

import java.text.DateFormat;
import java.util.Calendar;

final class ClockLongClickListener implements View.OnLongClickListener {
    final SimpleModeWidgets owner;

    ClockLongClickListener(SimpleModeWidgets simpleModeWidgets) {
        owner = simpleModeWidgets;
    }

    @Override
    public final boolean onLongClick(View v) {
    // ===================================================================================== onLongClick
        final Calendar cal = Calendar.getInstance();

        //=================================================================================== Date
        DateFormat dFormat = DateFormat.getDateInstance(DateFormat.LONG, LanguagePreference.parseLocale(ApplicationPreferences.getInstance().languagePreference.getString()));
        String dateSpeech = dFormat.format(cal.getTime());

        //=================================================================================== Time
        String timeSpeech = owner.timeView.getText().toString();

        //=================================================================================== Speech
        String clock = timeSpeech + ", " + dateSpeech;

        Speaker.getInstance().speak(clock, true, SpeechPriority.NORMAL);

        // Returning true marks the long press as consumed. Android then does not also deliver a
        // click to the tap listener on the same layout, so the sentence is not spoken twice.
        return true;
    }
}
