package com.tallavia.prodigi.common.menu.items;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * One choice of a MenuListBase's setting: id is the choice's index, action selects it.
 */
public class ChoiceMenuItem extends MenuItem {

	protected final MenuListBase parentMenu;
	public final int id;
	private final ItemAction action;

	public ChoiceMenuItem(final MenuListBase menu, final OcrMessage name, final int id, final ItemAction action) {
		super(name);
		this.parentMenu = menu;
		this.id = id;
		this.action = action;
	}

	@Override
	public MenuItemType getType() {
		return MenuItemType.ITEM;
	}

	@Override
	public ItemAction getClickAction() {
		return action;
	}

	@Override
	public boolean canActivate(final boolean userInitiated) {
		return true;
	}

	public final OcrMessage getCurrentItem() {
		return getTitle();
	}

	/** @return the word that marks the setting's current choice, or nothing for the others */
	public final OcrMessage getDescriptionItem() {
		return parentMenu.getPreference().indexOf(parentMenu.getPreference().getValue().label) == id
				? CommonApplication.getAppResources().getMessage(StringIds.CHOICE_SELECTED)
				: OcrMessage.EMPTY;
	}

	/** Tells the item when the cursor comes onto it. */
	public final void speak(final Speaker speaker, final boolean interrupt) {
		speakSelectedLanguage(speaker, interrupt);
	}

	protected void speakSelectedLanguage(final Speaker speaker, final boolean interrupt) {
		speaker.speak(getCurrentItem().speechText, interrupt, SpeechPriority.NORMAL);
		speaker.speak(getDescriptionItem().speechText, false, SpeechPriority.NORMAL);
	}
}
