package com.tallavia.prodigi.common.ui.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Shows short messages over the current screen, such as the volume, and hides them when their
 * time is up.
 */
public class OsdMessageSink {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideTask = new HideTask(this);
	private TextView view;
	private Activity owner;

	public OsdMessageSink() {
	}

	public void show(final OcrMessage message, final MessageDuration duration, final MessageStyle style) {
		show(message.text, duration, style);
	}

	public void show(final String text, final MessageDuration duration, final MessageStyle style) {
		final Activity activity = CommonActivity.getCurrent();
		if (activity == null) {
			return;
		}
		if (view == null || owner != activity) {
			owner = activity;
			view = new TextView(activity);
			view.setTextColor(Color.YELLOW);
			view.setBackgroundColor(Color.BLACK);
			view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 32);
			view.setPadding(24, 12, 24, 12);
			activity.addContentView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, style.gravity));
		}
		((FrameLayout.LayoutParams) view.getLayoutParams()).gravity = style.gravity;
		view.setText(text);
		view.setVisibility(View.VISIBLE);
		view.bringToFront();
		view.requestLayout();
		handler.removeCallbacks(hideTask);
		if (duration != MessageDuration.PERMANENT) {
			handler.postDelayed(hideTask, duration.millis);
		}
	}

	/**
	 * Hides the message shown, if any.
	 */
	public void clear() {
		handler.removeCallbacks(hideTask);
		if (view != null) {
			view.setVisibility(View.GONE);
		}
	}

	private static final class HideTask implements Runnable {
		private final OsdMessageSink sink;

		HideTask(final OsdMessageSink sink) {
			this.sink = sink;
		}

		@Override
		public void run() {
			sink.clear();
		}
	}
}
