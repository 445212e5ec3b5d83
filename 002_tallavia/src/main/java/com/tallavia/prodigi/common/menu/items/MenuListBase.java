package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ChoicePreference;

/**
 * A submenu that lists the choices of a setting, one item each: activating an item selects that
 * choice and goes back to the parent menu.
 */
public class MenuListBase extends MenuGroup {

	/** Selects the activated item's choice, runs the setting's own action, then leaves the list. */
	private static final ItemAction SELECT_CHOICE = new ItemAction() {
		@Override
		public void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
			final ChoiceMenuItem choice = (ChoiceMenuItem) item;
			final MenuListBase list = choice.parentMenu;
			list.preference.saveInt(choice.id);
			list.preference.menuAction.applyUpdate(controller, list.preference, anchorPosition);
			if (list.getParent() != null) {
				MenuController.NAVIGATE_PARENT.applyUpdate(controller, list, list.getParent().items.indexOf(list));
			}
		}
	};

	private final ChoicePreference preference;

	public MenuListBase(final ChoicePreference preference) {
		super(preference.getTitle());
		this.preference = preference;
		addMenuItems();
	}

	public final ChoicePreference getPreference() {
		return preference;
	}

	/** Adds an item for each choice, in the setting's order. */
	protected void addMenuItems() {
		int position = 0;
		for (final OcrMessage option : preference.getItems()) {
			add(createItem(option, position++, SELECT_CHOICE));
		}
	}

	protected MenuItem createItem(final OcrMessage message, final int position, final ItemAction action) {
		return new ChoiceMenuItem(this, message, position, action);
	}
}
