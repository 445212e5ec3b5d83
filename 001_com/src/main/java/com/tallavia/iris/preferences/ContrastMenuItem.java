/*
 * Adjusts the contrast (image processing) setting as a menu item by working directly on the shared
 * ImageProcessingList from AppSettings. It keeps no state of its own. Increase and decrease step
 * the active chain. The option list shows every processing chain, with a diamond-edge entry
 * inserted before the chain at diamondEdgeIndex when that mode is enabled. selectOption maps a
 * position in that list back to a chain index.
 */
package com.tallavia.iris.preferences;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.imageprocessing.ImageProcessingList;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.menu.items.AdjustableItem;
import com.tallavia.prodigi.common.preferences.PreferenceChangeListener;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

import java.util.LinkedList;

public final class ContrastMenuItem extends AdjustableItem implements PreferenceChangeListener, PreferenceItem {

	public ContrastMenuItem(PreferenceRegistry helper) {
		super(R.string.settings_contrast);
		// Registers this item under the "processingListPref" key, so the registry can reach it
		// when that preference changes.
		helper.register("processingListPref", this);
	}

	@Override
	public boolean isSlider() {
		return false;
	}

	@Override
	public boolean decrease(boolean longPress) {
		// Steps the active chain backward; the result is whatever moveActive reports, which
		// presumably says whether anything moved.
		return AppSettings.getInstance().getProcessingList().moveActive(false);
	}

	@Override
	public boolean increase(boolean longPress) {
		return AppSettings.getInstance().getProcessingList().moveActive(true);
	}

	@Override
	public void resetToDefault() {
		// Resetting re-prepares the list rather than storing a default index.
		AppSettings.getInstance().getProcessingList().prepare();
	}

	@Override
	public MenuItemType getType() {
		return MenuItemType.ITEM;
	}

	@Override
	public OcrMessage getValueMessage() {
		ImageProcessingList list = AppSettings.getInstance().getProcessingList();
		// The diamond-edge flag takes priority over the active chain's title, and this check does
		// not look at diamondEdgeEnabled.
		if (list.diamondEdgeActive) {
			return IrisApplication.getStringResources().getMessage(R.string.settings_EnhancedMode_diamond_edge);
		}
		return new OcrMessage(AppSettings.getInstance().getProcessingList().getTitle());
	}

	public boolean isExpandable() {
		return false;
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isAdjustable() {
		return true;
	}

	@Override
	public Iterable<OcrMessage> getOptions() {
		ImageProcessingList list = AppSettings.getInstance().getProcessingList();
		LinkedList<OcrMessage> result = new LinkedList<OcrMessage>();

		for (int i = 0; i < list.processingChains.size(); i++) {
			// With 3 chains and diamondEdgeIndex 1, the list becomes [chain0, diamond edge,
			// chain1, chain2]. If diamondEdgeIndex is not below the chain count, no diamond entry
			// is added.
			if (list.diamondEdgeEnabled && (i == list.diamondEdgeIndex)) {
				result.add(IrisApplication.getStringResources()
						.getMessage(R.string.settings_EnhancedMode_diamond_edge));
			}
			result.add(new OcrMessage(list.processingChains.get(i).getTitle()));
		}

		return result;
	}

	@Override
	public void selectOption(int index) {
		ImageProcessingList list = AppSettings.getInstance().getProcessingList();
		if (list.diamondEdgeEnabled) {
			// Maps a position in the getOptions list back to a chain. With diamondEdgeIndex 1,
			// index 1 turns diamond edge on and selects chain 1. Index 2 turns it off and, after
			// the decrement, also selects chain 1, skipping the inserted entry.
			list.diamondEdgeActive = (index == list.diamondEdgeIndex);
			if (list.diamondEdgeIndex < index) {
				index--;
			}
		}

		list.setActiveIp(index);

	}
}
