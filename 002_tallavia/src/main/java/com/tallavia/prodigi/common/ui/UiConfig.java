package com.tallavia.prodigi.common.ui;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;

import com.tallavia.prodigi.common.ListIds;
import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * Reads the screen size and the locator colour, the colour that marks the selected item.
 */
public final class UiConfig {

	private UiConfig() {
	}

	public static void init() {
		final DisplayMetrics metrics = CommonApplication.getContext().getResources().getDisplayMetrics();
		// Landscape: the longer side is the width.
		ScreenInfo.width = Math.max(metrics.widthPixels, metrics.heightPixels);
		ScreenInfo.height = Math.min(metrics.widthPixels, metrics.heightPixels);
	}

	public static int getHighlightColor() {
		final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext());
		final int[] colors = CommonApplication.getAppResources().getIntArray(ListIds.LOCATOR_COLORS);
		final int index = preferences.getInt("listLocatorColorPref", 0);
		return colors[index >= 0 && index < colors.length ? index : 0];
	}
}
