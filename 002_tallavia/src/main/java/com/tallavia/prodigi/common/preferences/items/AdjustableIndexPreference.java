package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.menu.items.AdjustableItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/**
 * One of a few steps, stored as its index under a key, that the user steps up or down in a menu.
 */
public abstract class AdjustableIndexPreference extends AdjustableItem implements PreferenceItem {

	protected final SharedPreferences sharedPreferences;
	protected final String key;

	protected AdjustableIndexPreference(final SharedPreferences preferences, final String key,
			final PreferenceRegistry registry, final int nameId) {
		super(nameId);
		this.sharedPreferences = preferences;
		this.key = key;
		if (registry != null) {
			registry.register(key, this);
		}
	}

	/** @return the highest index */
	protected abstract int getMaxIndex();

	protected abstract int getDefaultIndex();

	public final int getIndex() {
		return sharedPreferences.getInt(key, getDefaultIndex());
	}

	public final void setIndex(final int index) {
		sharedPreferences.edit().putInt(key, index).commit();
	}

	/**
	 * Goes to the next index; past the last one it goes back to the first when looping.
	 *
	 * @return false if the index did not change
	 */
	@Override
	public boolean increase(final boolean loop) {
		int index = getIndex() + 1;
		if (index > getMaxIndex()) {
			if (!loop) {
				return false;
			}
			index = 0;
		}
		setIndex(index);
		return true;
	}

	@Override
	public boolean decrease(final boolean loop) {
		int index = getIndex() - 1;
		if (index < 0) {
			if (!loop) {
				return false;
			}
			index = getMaxIndex();
		}
		setIndex(index);
		return true;
	}

	@Override
	public MenuItemType getType() {
		return MenuItemType.ITEM;
	}

	@Override
	public void resetToDefault() {
		setIndex(getDefaultIndex());
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}
}
