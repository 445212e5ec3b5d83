/*
 * Menu item that mirrors setting 0 of the processing object from AppSettings and stores no value
 * of its own. The label, value text, availability and stepping all go to that object. Selecting
 * the item runs FinishActivityHandler, and the constructor registers the item with the registry
 * under processingSettingPref.
 */
package com.tallavia.iris.preferences;

import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.items.BaseMenuItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.preferences.PreferenceObserver;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;
import com.tallavia.prodigi.common.message.OcrMessage;

public class ProcessingSettingPref extends BaseMenuItem implements PreferenceObserver {

 /**
  * A single shared handler serves every instance; FinishActivityHandler has no fields.
  */
 private static final ItemAction menuHandler = new FinishActivityHandler();

	public ProcessingSettingPref(PreferenceRegistry listener) {
		super();
		listener.register("processingSettingPref", this);
		action = menuHandler;
	}

	@Override
	public final boolean decrease(boolean loop) {
		return AppSettings.getInstance().getProcessing().adjustSetting(0, false, loop);
	}

	@Override
 public final boolean increase(boolean loop) {
  return AppSettings.getInstance().getProcessing().adjustSetting(0, true, loop);
 }

 @Override
	public final void forceValue() {
	}

 @Override
	public final OcrMessage getLabel() {
		return new OcrMessage(AppSettings.getInstance().getProcessing().getSettingLabel(0));
	}

	@Override
 public final MenuItemType getType() {
  return MenuItemType.ITEM;
 }

 @Override
	public final OcrMessage getValueText() {
		String mode = AppSettings.getInstance().getProcessing().getSettingValue(0);
		return new OcrMessage(mode);
	}

	@Override
	public final boolean hasChildren() {
		return false;
	}

	@Override
	public final boolean isAvailable() {
		return AppSettings.getInstance().getProcessing().settingsAvailable;
	}

	@Override
	public boolean equals(Object other) {
		// All instances compare equal and share one hash code, so a hash-based collection holds at
		// most one of them.
		if (other instanceof ProcessingSettingPref) {
			return true;
		}
		return false;
	}

	@Override
	public int hashCode() {
		return ProcessingSettingPref.class.hashCode() + 1;
	}
}
