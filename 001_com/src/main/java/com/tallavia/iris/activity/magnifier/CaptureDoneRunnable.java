package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Posted once the OCR test's picture is taken: the recognition runs, the screen says so.
 */
final class CaptureDoneRunnable implements Runnable {
	final OcrTestMagnifierActivity activity;

	CaptureDoneRunnable(final OcrTestMagnifierActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.takingPicture = false;
		activity.messages.show(CommonApplication.getInstance().getMessage(R.string.settings_ocr_test_running),
				MessageDuration.PERMANENT, MessageStyle.CENTERED);
	}
}
