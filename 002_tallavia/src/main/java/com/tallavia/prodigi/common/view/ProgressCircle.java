package com.tallavia.prodigi.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

/**
 * A turning arc that shows that work is going on.
 */
public class ProgressCircle extends View {

	private static final int TURN_MILLIS = 1200;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();
	private boolean running = false;

	public ProgressCircle(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(12);
		paint.setColor(Color.WHITE);
	}

	public void setColor(final int color) {
		paint.setColor(color);
		invalidate();
	}

	public boolean isRunning() {
		return running;
	}

	public void start() {
		running = true;
		show();
	}

	public void stop() {
		running = false;
		hide();
	}

	public void show() {
		setVisibility(View.VISIBLE);
		invalidate();
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		final float inset = paint.getStrokeWidth();
		final float size = Math.min(getWidth(), getHeight()) - 2 * inset;
		bounds.set((getWidth() - size) / 2, (getHeight() - size) / 2, (getWidth() + size) / 2,
				(getHeight() + size) / 2);
		final float start = 360f * (SystemClock.uptimeMillis() % TURN_MILLIS) / TURN_MILLIS;
		canvas.drawArc(bounds, start, 270, false, paint);
		if (running) {
			postInvalidateOnAnimation();
		}
	}
}
