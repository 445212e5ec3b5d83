/*
 * Builds the image viewer's settings menu as one group: ten preferences are always added, then
 * three more only when they report themselves available.
 */
package com.tallavia.iris.activity.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.preferences.items.BasePreference;

/**
 * The settings of the image viewer, opened by a long press of Back: text, reading and gestures.
 */
public class ImageViewerSettings extends AbstractMenuActivity {

	@Override
	protected void initMenu() {
		final AppSettings settings = AppSettings.getInstance();
		final MenuGroup root = new MenuGroup(R.string.settings_image_viewer_cat);
		root.add(settings.fontSize);
		root.add(settings.colorScheme);
		root.add(settings.readingUnit);
		root.add(settings.speechRate);
		root.add(settings.readSpeed);
		root.add(settings.singleTapEnabled);
		root.add(settings.doubleTapEnabled);
		root.add(settings.pinchZoom);
		root.add(settings.leftEdge);
		root.add(settings.rightEdge);
		// The array is walked in order (highlightStyle, fontBold, accurateSound), so those that
		// are available keep that order at the end of the group. One that is not available is left
		// out of the menu.
		for (final BasePreference<?> textSetting : new BasePreference<?>[] { settings.highlightStyle, settings.fontBold,
				settings.accurateSound }) {
			if (textSetting.isAvailable()) {
				root.add(textSetting);
			}
		}
		menu.addMenu(root);
	}
}
