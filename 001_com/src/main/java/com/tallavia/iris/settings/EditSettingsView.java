package com.tallavia.iris.settings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.preferences.items.StylePreference;
import com.tallavia.prodigi.common.ui.FontManager;
import com.tallavia.prodigi.common.ui.FontSettings;
import com.tallavia.prodigi.common.ui.LayoutValues;
import com.tallavia.prodigi.common.ui.StyleProvider;
import com.tallavia.prodigi.common.ui.Theme;
import com.tallavia.prodigi.common.ui.ThemeManager;

public class EditSettingsView extends LinearLayout {

	public EditText editText;
	public String currentValue;
	/**
	 * Replaced in the constructor by the current font size.
	 */
	public float textSize = 12f;
	public boolean keyboardShown = false;
	public boolean emptyAllowed = false;
	public TextView titleView;

	public StylePreference prefs = StyleProvider.getPreference();

	public final Theme theme;
	public final int itemHeight;
	public LayoutParams layoutParams;
	public FontSettings fontSettings;

	public EditSettingsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		// Theme and item height are read once here, so later theme changes do not reach this view.
		this.theme = ThemeManager.getTheme();
		this.itemHeight = theme.getItemHeight();
		this.layoutParams = new LayoutParams(LayoutValues.itemWidth, itemHeight);
		this.fontSettings = FontManager.getInstance().getFontSettings();
		this.textSize = fontSettings.size;
	}

	/**
	 * The Handler binds to the calling thread's Looper, so call this from a Looper thread such as
	 * the UI thread. The keyboard appears about 100 ms later.
	 */
	public final void showKeyboard() {
		// With a little delay
		new Handler().postDelayed(new ShowKeyboardRunnable(this), 100);
	}
}
