/*
 * Menu action item labelled with the exit-Android message. A click runs ExitAndroidAction bound to
 * the given activity.
 */
package com.tallavia.iris.settings;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.items.ActionItem;

public final class ExitAndroidItem extends ActionItem {
	public ExitAndroidItem(final CommonActivity activity) {
		super(CommonApplication.getInstance()
				.getMessage(R.string.settings_exit_android));

		this.clickAction = new ExitAndroidAction(this, activity);
	}
}
