package com.tallavia.iris.preferences;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.messages.MenuSpeaker;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.items.ActionMenuItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.menu.items.MenuListBase;
import com.tallavia.prodigi.common.menu.items.StringMenuItem;
import com.tallavia.prodigi.common.tts.VerbosityClient;

/**
 * Language menu built from the AppSettings menu items, with an extra entry that leads to
 * downloading another language.
 */
public class LanguageMenu extends MenuListBase {
	private static final String	TAG	= LanguageMenu.class.getName();

	public LanguageMenu() {
		super(AppSettings.getInstance().menuItems);
	}

	@Override
	protected void addMenuItems() {
		super.addMenuItems();

		// Added after the base items, so it is always the last entry.
		ActionMenuItem other = new StringMenuItem(R.string.language_update_other_language);
		other.clickListener = new OtherLanguageAction(this);
		addItem(other);
	}

	@Override
	protected MenuItem createItem(OcrMessage message, int position, ItemAction action) {
		// Every entry is a LanguageMenuItem, so each one is spoken in its own language.
		return new LanguageMenuItem(this, message, position, action);
	}

	@Override
	public final void onShow() {

	}

	/**
	 * Speaks only the item when this menu was already shown and marked, otherwise speaks it
	 * the usual way
	 **/
	@Override
	public void speakItem(VerbosityClient verbosity, MenuGroup group, MenuItem item) {
		// The short form is used only when this menu has been both shown and marked.
		if (AppSettings.getInstance().wasShown(AppSettings.getInstance().menuItems, TAG)
				&& AppSettings.getInstance().isMarked(AppSettings.getInstance().menuItems, TAG)) {
			MenuSpeaker.getInstance().speakItem(item);
		} else {
			super.speakItem(verbosity, group, item);
		}

		// Marked as shown after speaking, so the first call always uses the usual full form.
		AppSettings.getInstance().markShown(AppSettings.getInstance().menuItems, TAG);
	}
}
