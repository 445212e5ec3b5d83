/*
 * Opens the updater package's launch activity, passing every registered preference serialized
 * under the "preferencesExtra" extra, then closes the menu.
 */
package com.tallavia.iris.settings;

import android.content.Intent;

import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.MenuAction;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

final class SoftwareUpdateAction implements MenuAction {
	final SoftwareUpdateItem item;
	final AbstractMenuActivity activity;

	SoftwareUpdateAction(final SoftwareUpdateItem item,
			final AbstractMenuActivity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final void execute() {
		final String packageName = "com.tallavia.prodigiupdater";
		final Intent i = this.activity.getPackageManager()
				.getLaunchIntentForPackage(packageName);
		// No launch intent means the package is missing or has no launcher activity. The action
		// then does nothing and the menu stays open.
		if (i == null) {
			return;
		}
		i.putExtra("preferencesExtra", PreferenceRegistry.getInstance().serialize());
		this.activity.startActivity(i);
		this.activity.closeMenu();
	}
}
