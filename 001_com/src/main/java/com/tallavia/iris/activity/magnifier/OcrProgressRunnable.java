package com.tallavia.iris.activity.magnifier;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Posted at each zone that the OCR test recognizes: the screen shows that the reading goes on.
 */
final class OcrProgressRunnable implements Runnable {
	final OcrTestMagnifierActivity activity;

	OcrProgressRunnable(final OcrTestMagnifierActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		activity.messages.show(CommonApplication.getInstance().getMessage(R.string.settings_ocr_test_running),
				MessageDuration.PERMANENT, MessageStyle.CENTERED);
	}
}
