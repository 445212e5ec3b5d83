package com.tallavia.prodigi.common.ui.message;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Shows short messages over the current screen, such as the volume, and hides them when their
 * time is up; while a timed message lasts, it shows over the screen in front.
 */
public class OsdMessageSink {

	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable hideTask = new HideTask(this);
	private TextView view;
	private Activity owner;
	private String text;
	private MessageStyle style;

	/** The sinks whose timed message lasts: it shows over each screen that comes to the front. */
	private static final Set<OsdMessageSink> lasting = new HashSet<>();

	public OsdMessageSink() {
	}

	public void show(final OcrMessage message, final MessageDuration duration, final MessageStyle style) {
		show(message.text, duration, style);
	}

	public void show(final String text, final MessageDuration duration, final MessageStyle style) {
		this.text = text;
		this.style = style;
		attach(CommonActivity.getCurrent());
		handler.removeCallbacks(hideTask);
		if (duration != MessageDuration.PERMANENT) {
			lasting.add(this);
			// Its token is this sink: the message lasts while its hiding is due.
			handler.postAtTime(hideTask, this, SystemClock.uptimeMillis() + duration.millis);
		} else {
			lasting.remove(this);
		}
	}

	/**
	 * Shows the timed messages that still last over the screen that has come to the front (the
	 * current activity may be a screen that is closing when a message is asked for).
	 */
	public static void showOn(final Activity activity) {
		for (final Iterator<OsdMessageSink> sinks = lasting.iterator(); sinks.hasNext();) {
			final OsdMessageSink sink = sinks.next();
			if (sink.handler.hasMessages(0, sink)) {
				sink.attach(activity);
			} else {
				// Its hiding was dropped with the looper's queue (a test's looper is reset).
				sinks.remove();
			}
		}
	}

	private void attach(final Activity activity) {
		if (activity == null) {
			return;
		}
		if (view == null || owner != activity) {
			if (view != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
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
	}

	/**
	 * Hides the message shown, if any.
	 */
	public void clear() {
		lasting.remove(this);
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
