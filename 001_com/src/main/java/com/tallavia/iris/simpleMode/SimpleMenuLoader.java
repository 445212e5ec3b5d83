/*
 * Runnable that the activity registers in its action map at index 0; when run, it fetches the
 * simple-menu name message and posts it through the app initializer.
 */
package com.tallavia.iris.simpleMode;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;

final class SimpleMenuLoader implements Runnable {

	final SimpleModeActivity	activity;

	SimpleMenuLoader(final SimpleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// The string resource id is turned into an OcrMessage before posting.
		OcrMessage message = CommonApplication.getInstance().getMessage(R.string.simple_menu_name);
		AppInitializer.getInstance().postMessage(message);
	}
}
