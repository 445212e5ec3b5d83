/*
 * Exposes a stored brightness factor between 0.3 and 1.7 as a percentage from 0 to 100 in steps of
 * 5. increase and decrease work on the percentage, and setPercentage converts it back into the
 * factor before storing it with setValue.
 */
package com.tallavia.iris.preferences;

import android.content.SharedPreferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.AdjustableFloatPreference;
import com.tallavia.prodigi.common.message.OcrMessage;

public final class ColorBrightnessPref extends AdjustableFloatPreference {
	public ColorBrightnessPref(final SharedPreferences appPreferences, final PreferenceRegistry listener) {
		super(appPreferences, "colorBrightnessPref", listener, R.string.settings_brightness);

		setDefaultValue(Float.valueOf(1));
		// Loads the stored factor, or 1 when none is saved; 1 reads back as 50%.
		setValue(sharedPreferences.getFloat("colorBrightnessPref", 1));

		refresh();
	}

	@Override
	public boolean increase(boolean loop) {
		int i = this.getPercentage() + 5;
		boolean canApply = true;

		if (i > 100) {
			// Past 100 the value wraps to 0 when loop is true; otherwise it stays at 100 and false
			// is returned.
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

		// Below 0 the value stays at 0 and false is returned, whatever loop is.
		if (i < 0) {
			canApply = false;
			i = 0;
		}

		setPercentage(i);

		return canApply;
	}

	/**
	 * the brightness percentage in 5% increment
	 * @return Brightness percentage integer [0-100]
	 */
	public int getPercentage() {
		// Inverse of setPercentage: a factor of 1.0 gives round(0.7 / 1.4 * 100) = 50.
		return Math.round((this.getFloatValue().floatValue() - 0.3f) / 1.4000001f * 100);
	}

	// maps the percentage onto the brightness range 0.3 to 1.7
	private void setPercentage(int percent) {

		float brightness = 1.4000001f;

		// Values above 1 snap to the nearest multiple of 5, e.g. 47 becomes round(9.4) * 10 / 2 =
		// 45. A value of 0 or 1 passes through unchanged, and negative values become 0.
		percent = percent > 1 ? Math.round(percent * 2 / 10f) * 10 / 2 : (percent > 0 ? percent : 0);

		brightness *= percent / 100f;
		brightness += 0.3f;
		setValue(brightness);
	}

 @Override
	public OcrMessage getValueMessage() {
		return new OcrMessage(this.getPercentage() + "%");
	}
}
