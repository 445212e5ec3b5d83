package com.tallavia.prodigi.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * A screen that holds a progress circle in its middle.
 */
public class ProgressCircleView extends FrameLayout {

	public final ProgressCircle progressCircle;

	public ProgressCircleView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		progressCircle = new ProgressCircle(context, null);
		final int size = (int) (96 * context.getResources().getDisplayMetrics().density);
		addView(progressCircle, new LayoutParams(size, size, Gravity.CENTER));
	}

	/**
	 * Starts the circle again from the beginning.
	 */
	public void resetProgress() {
		progressCircle.stop();
		progressCircle.start();
	}
}
