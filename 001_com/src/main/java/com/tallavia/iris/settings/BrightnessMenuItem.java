package com.tallavia.iris.settings;

import android.provider.Settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.AdjustableItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

public final class BrightnessMenuItem extends AdjustableItem implements
		PreferenceItem {
	public BrightnessMenuItem(final PreferenceRegistry pref) {
		super(R.string.settings_screen_brightness);
		pref.register("BrightnessController", this);
	}

	@Override
	public final MenuItemType getType() {
		return MenuItemType.ITEM;
	}

	private static int getBrightnessPercent() {
		// Maps the 0–255 system value to percent, e.g. 153 gives 60 and 3 gives 1.
		return Math.round(readSystemBrightness() / 255.0f * 100.0f);
	}

	private static int readSystemBrightness() {
		// This fallback is a raw value, so it shows as 24 percent, not 60.
		int brightness = 60;
		try {
			brightness = Settings.System.getInt(CommonApplication
					.getAppContext().getContentResolver(),
					"screen_brightness");
		} catch (Settings.SettingNotFoundException ex) {
			ex.printStackTrace();
		}
		return brightness;
	}

	/**
	 * Writing system settings needs the WRITE_SETTINGS permission. The mode is set to manual first
	 * so the written level is not changed automatically.
	 */
	private static void setBrightness(final int brightness) {

		// Use 1 percent as the minimum, otherwise round to the nearest 5 percent
		int newBrightness = brightness;
		// E.g. 37 gives 74/10 = 7.4, rounded to 7, so 35. 38 gives 40. Zero and negative values
		// also become 1.
		if (brightness <= 1) {
			newBrightness = 1;
		} else {
			newBrightness = Math.max(1, Math
					.round((float) (Math.round(brightness * 2 / 10f) * 10) / 2));
		}

		// Convert percent to byte system value
		final int maximum = 255;
		final int factor = 100;
		// Percent to 0–255: 1 gives 3, 60 gives 153, 100 gives 255.
		newBrightness = Math.round(newBrightness / (float) factor * maximum);

		// Turn automatic brightness off
		Settings.System.putInt(CommonApplication.getAppContext()
				.getContentResolver(), "screen_brightness_mode", 0);

		// Update the system brightness
		Settings.System.putInt(CommonApplication.getAppContext()
				.getContentResolver(), "screen_brightness", newBrightness);
	}

	@Override
	public final void resetToDefault() {
		// 60 is a percent here and is stored as 153.
		setBrightness(60);
	}

	@Override
	public final OcrMessage getValueMessage() {
		return new OcrMessage(getBrightnessPercent() + "%");
	}

	@Override
	public final boolean decrease(final boolean isLooping) {
		// -5 and if we cannot decrease more, we won't loop anyway
		final int currentBrightness = getBrightnessPercent();
		int shouldLoop = 1;

		// 1 percent round-trips through raw 3 back to 1, so the minimum is detected exactly. From
		// 3, the new value -2 is raised to 1.
		if (currentBrightness == 1)
			shouldLoop = 0;
		else {
			int newValue = currentBrightness - 5;
			if (newValue < 0)
				newValue = 1;
			setBrightness(newValue);
		}

		// Returns false once the minimum is reached
		return shouldLoop != 0;
	}

	@Override
	public final boolean increase(final boolean isLooping) {
		// + 5 and if we cannot increase more, we won't loop anyway
		final int currentBrightness = getBrightnessPercent();
		int shouldLoop = 1;

		int newValue = currentBrightness + 5;
		// E.g. 97 becomes 102 and is clamped to 100 but still returns true. Only a step from
		// exactly 100 returns false.
		if (newValue > 100) {
			if (isLooping) {
				// Wrap around to the minimum
				shouldLoop = 1;
				newValue = 1;
			} else {
				// If we were at 100%, we are staying there
				if (newValue == 105)
					shouldLoop = 0;
				newValue = 100;
			}
		}
		setBrightness(newValue);

		// Returns false once the maximum is reached without looping
		return shouldLoop != 0;
	}

	@Override
	public final boolean isReadOnly() {
		return false;
	}

	@Override
	public final boolean isAdjustable() {
		return true;
	}
}
