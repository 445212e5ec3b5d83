package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.menu.items.MenuGroup;

/**
 * The settings items that screens announce outside a menu.
 */
public final class SettingsMenus {

	public final MenuGroup volumeItem = new VolumeItem();
}
