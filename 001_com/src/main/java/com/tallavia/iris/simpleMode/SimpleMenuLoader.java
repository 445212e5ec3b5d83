package com.tallavia.iris.simpleMode;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.messaging.AppInitializer;
import com.tallavia.prodigi.common.speech.OcrMessage;

/**
 * Builds the spoken simple-menu name and posts it to the application message queue.
 */
final class SimpleMenuLoader implements Runnable {

	final SimpleModeActivity	activity;

	SimpleMenuLoader(final SimpleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		OcrMessage message = IrisApplication.getInstance().buildMessage(R.string.simple_menu_name);
		AppInitializer.getInstance().postMessage(message);
	}
}
