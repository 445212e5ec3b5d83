/*
 * Keeps a three-step auto shutoff choice (index 0 to 2) and writes it into the system screen-off
 * timeout. The constructor and each increase or decrease that returns true call
 * applyScreenTimeout, which turns the index into milliseconds for
 * Settings.System.SCREEN_OFF_TIMEOUT. The spoken or shown value comes from the
 * settings_AutoShutoff string array.
 */
package com.tallavia.iris.preferences;

import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.provider.Settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.AdjustableIndexPreference;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageResources;

public class AutoShutoffPref extends AdjustableIndexPreference {

	public AutoShutoffPref(final SharedPreferences appPreferences, final PreferenceRegistry listener) {
		super(appPreferences, "autoShutoffPref", listener, R.string.settings_auto_shutoff);
		// Applies the saved index at construction so the system timeout matches the preference
		// before the user changes it.
		applyScreenTimeout();
	}

	@Override
	protected final int getMaxIndex() {
		return 2;
	}

	@Override
	protected final int getDefaultIndex() {
		return 0;
	}

	public final void applyScreenTimeout() {
		AutoShutoffPref.class.getName();

		ContentResolver contentResolver = CommonApplication.getAppContext().getContentResolver();
		int screenTimeout;

		// Index 0 gives 180000 ms (3 minutes), 1 gives 300000 ms (5 minutes) and 2 gives 600000 ms
		// (10 minutes); any other index falls back to 3 minutes.
		switch (getIndex()) {
			case 0:
				screenTimeout = 180 * 1000;
				break;

			case 1:
				screenTimeout = 300 * 1000;
				break;

			case 2:
				screenTimeout = 600 * 1000;
				break;

			default:
				screenTimeout = 180 * 1000;
				break;
		}

		Settings.System.putInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, screenTimeout);
	}

	@Override
	public final boolean increase(boolean loop) {
		boolean value = super.increase(loop);
		// The system setting is rewritten only when the base step returns true.
		if (value) {
			applyScreenTimeout();
		}
		return value;
	}

	@Override
	public final boolean decrease(boolean loop) {
		boolean value = super.decrease(loop);
		if (value) {
			applyScreenTimeout();
		}
		return value;
	}

	@Override
	public final boolean isAdjustable() {
		return true;
	}

	@Override
	public final OcrMessage getValueMessage() {
		int i = getIndex();
		MessageResources res = CommonApplication.getStringResources();

		//Always prevent IndexOOB
		if (i >= res.getMessages(R.array.settings_AutoShutoff).length) {
			// An index past the end of the label array is reset to 0, so the first label is
			// returned instead of an exception.
			setIndex(0);
			i = 0;
		}

		return res.getMessages(R.array.settings_AutoShutoff)[i];
	}
}
