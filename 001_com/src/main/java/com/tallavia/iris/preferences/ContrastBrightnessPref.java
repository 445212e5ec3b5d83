/*
 * Applies the brightness percentage scheme to a stored contrast value from 38 to 178, with a
 * default of 108 that reads as 50%. Its menu action is set to ItemAction.NO_OP.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.AdjustableFloatPreference;
import com.tallavia.prodigi.common.message.OcrMessage;

public final class ContrastBrightnessPref extends AdjustableFloatPreference {
	public ContrastBrightnessPref(final SharedPreferences appPreferences, final PreferenceRegistry listener) {
		super(appPreferences, "contrastBrightnessPref", listener, R.string.settings_brightness);
		menuAction = ItemAction.NO_OP;
		setDefaultValue(Float.valueOf(108));
		setValue(sharedPreferences.getFloat("contrastBrightnessPref", 108));
		refresh();
	}

	@Override
	public boolean increase(boolean loop) {
		int i = this.getPercentage() + 5;

		boolean canApply = true;

		if (i > 100) {
			// Both ends wrap when loop is true (above 100 goes to 0, below 0 goes to 100);
			// otherwise the value stops at the end and false is returned.
			i = loop ? 0 : 100;
			canApply = loop;
		}

		setPercentage(i);
		return canApply;
	}

	@Override
	public boolean decrease(boolean loop) {
		int i = this.getPercentage() - 5;

		boolean canApply = true;

		if (i < 0) {
			i = loop ? 100 : 0;
			canApply = loop;
		}

		setPercentage(i);

		return canApply;
	}

	/**
	 * the contrast percentage in 5% increment
	 * @return Contrast percentage integer [0-100]
	 */
	public int getPercentage() {
		// A stored 178 gives (178 - 38) / 140 * 100 = 100, and 38 gives 0.
		return Math.round((this.getFloatValue().floatValue() - 38) / 140 * 100);
	}

	// maps the percentage onto the contrast range 38 to 178
	private void setPercentage(int percent) {

		float contrast = 140;

		// Values above 1 snap to a multiple of 5, e.g. 62 gives round(12.4) * 10 / 2 = 60. That
		// value is then scaled, so 60% stores 140 * 0.6 + 38 = 122.
		percent = percent > 1 ? Math.round(percent * 2 / 10f) * 10 / 2 : (percent > 0 ? percent : 0);

		contrast = contrast * (percent / 100f);
		contrast += 38;

		setValue(contrast);
	}

 @Override
	public OcrMessage getValueMessage() {
		return new OcrMessage(this.getPercentage() + "%");
	}
}
