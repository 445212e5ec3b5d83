/*
 * Sets up the message screen on creation unless the base class reports an abort. A tap on the view
 * calls finish. The message comes from an int extra and is passed, with the feedback manager, to
 * the view's show.
 */
package com.tallavia.prodigi.common.menu.template;

import android.os.Bundle;
import android.view.View;

import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.view.MessageView;

/**
 * Shows and speaks the message whose string id is the extra "MessageString"; a tap or back
 * closes it.
 */
public class InfoDialogActivity extends CommonActivity implements View.OnClickListener {

	@Override
	protected ActionMap createActionMap() {
		return new ActionMap(0);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any layout is set, so an aborted screen builds no view.
		if (isAborted()) {
			return;
		}
		setContentView(LayoutIds.message_layout);
		final MessageView view = (MessageView) findViewById(ViewIds.message_view);
		view.setOnClickListener(this);
		final int messageId = getIntent().getIntExtra("MessageString", 0);
		// A missing extra reads as 0, which leaves the view without a message.
		if (messageId != 0) {
			view.show(CommonApplication.getAppResources().getMessage(messageId), FeedbackManager.getInstance());
		}
	}

	@Override
	public void onClick(final View view) {
		finish();
	}
}
