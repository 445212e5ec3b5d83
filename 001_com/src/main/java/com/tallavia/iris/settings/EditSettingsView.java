/*
 * LinearLayout holding state shared by the settings editor's listener, filter and keyboard task.
 * That state is the edit field, the stored value, whether empty input is allowed, and a keyboard
 * flag. The constructor reads the current palette, menu item height and current font once, when
 * the view is built.
 */
package com.tallavia.iris.settings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.menu.MenuView;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.preferences.items.FontSize;
import com.tallavia.prodigi.common.ui.FontManager;
import com.tallavia.prodigi.common.ui.Themes;

public class EditSettingsView extends LinearLayout {

	public EditText editText;
	public String currentValue;
	/**
	 * The 12f default is overwritten in the constructor by the current font's size.
	 */
	public float textSize = 12f;
	public boolean keyboardShown = false;
	public boolean emptyAllowed = false;
	public TextView titleView;

	/**
	 * Defaults to the registry's text preference item.
	 */
	public PreferenceItem prefs = PreferenceRegistry.getInstance().textPreference;

	public final ColorPalette theme;
	public final int itemHeight;
	public LayoutParams layoutParams;
	public FontSize fontSettings;

	public EditSettingsView(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);

		this.theme = Themes.getCurrentPalette();
		this.itemHeight = MenuView.ITEM_HEIGHT;
		this.layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, itemHeight);
		this.fontSettings = FontManager.getInstance().getCurrentFont();
		this.textSize = fontSettings.size;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must be called on a thread that
	 * has one, normally the UI thread. The 100 ms delay runs ShowKeyboardRunnable after pending
	 * layout work.
	 */
	public final void showKeyboard() {
		// With a little delay
		new Handler().postDelayed(new ShowKeyboardRunnable(this), 100);
	}
}
