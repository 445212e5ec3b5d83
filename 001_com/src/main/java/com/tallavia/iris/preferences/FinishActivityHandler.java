/*
 * Menu action that finishes the current activity with result code 7; the controller, item and
 * delta arguments are ignored.
 */
package com.tallavia.iris.preferences;

import android.app.Activity;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuItem;

final class FinishActivityHandler implements ItemAction {
	@Override
	public void applyUpdate(MenuController menuController, MenuItem menuItem, int delta) {
		Activity activity = CommonActivity.getCurrentActivity();
        activity.setResult(7);
        activity.finish();
	}
}
