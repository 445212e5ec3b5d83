/*
 * Action item for software update; a click runs SoftwareUpdateAction with the given menu activity.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.AbstractMenuActivity;
import com.tallavia.prodigi.common.menu.items.ActionItem;

public final class SoftwareUpdateItem extends ActionItem {
	public SoftwareUpdateItem(final AbstractMenuActivity activity) {
		super(R.string.settings_software_update_sub_cat);

		this.clickAction = new SoftwareUpdateAction(this, activity);
	}
}
