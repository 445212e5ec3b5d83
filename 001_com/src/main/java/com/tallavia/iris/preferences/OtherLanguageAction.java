/*
 * Menu action that starts LanguageListDownloadActivity from the current activity for a result.
 * Request code 2001 identifies that result when it comes back to the activity's onActivityResult.
 */
package com.tallavia.iris.preferences;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.update.language.LanguageListDownloadActivity;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.menu.items.MenuAction;

final class OtherLanguageAction implements MenuAction {
	final LanguageMenu	menu;

	OtherLanguageAction(LanguageMenu menu) {
		this.menu = menu;
	}

	@Override
	public final void execute() {
		Activity activity = CommonActivity.getCurrentActivity();
		activity.startActivityForResult(
				new Intent(activity, LanguageListDownloadActivity.class),
				2001);
	}
}
