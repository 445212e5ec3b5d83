package com.tallavia.prodigi.common.preferences.items;

import android.content.SharedPreferences;

import com.tallavia.prodigi.common.menu.items.AdjustableItem;
import com.tallavia.prodigi.common.menu.items.MenuItemType;
import com.tallavia.prodigi.common.preferences.PreferenceItem;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

import java.text.NumberFormat;

/**
 * A number stored under a key that the user steps up or down in a menu, such as a level or a
 * zoom; subclasses give the steps.
 */
public abstract class AdjustableFloatPreference extends AdjustableItem implements PreferenceItem {

	protected static final NumberFormat numberFormat = NumberFormat.getInstance();

	protected final SharedPreferences sharedPreferences;
	protected final String key;
	private Float defaultValue = Float.valueOf(0);
	private Float value;

	protected AdjustableFloatPreference(final SharedPreferences preferences, final String key,
			final PreferenceRegistry registry, final int nameId) {
		super(nameId);
		this.sharedPreferences = preferences;
		this.key = key;
		if (registry != null) {
			registry.register(key, this);
		}
	}

	/**
	 * Sets the value read while none is stored.
	 */
	public final void setDefaultValue(final Float value) {
		defaultValue = value;
	}

	/**
	 * Stores a new value.
	 */
	public final void setValue(final float newValue) {
		value = Float.valueOf(newValue);
		sharedPreferences.edit().putFloat(key, newValue).commit();
	}

	public final Float getFloatValue() {
		if (value == null) {
			refresh();
		}
		return value;
	}

	/**
	 * Reads the stored value again.
	 */
	public final void refresh() {
		value = Float.valueOf(sharedPreferences.getFloat(key, defaultValue.floatValue()));
	}

	@Override
	public boolean reload() {
		final Float before = value;
		refresh();
		return !value.equals(before);
	}

	@Override
	public MenuItemType getType() {
		return MenuItemType.ITEM;
	}

	@Override
	public void resetToDefault() {
		setValue(defaultValue.floatValue());
	}

	@Override
	public boolean isReadOnly() {
		return false;
	}

	@Override
	public boolean isAdjustable() {
		return true;
	}
}
