package com.tallavia.prodigi.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;

/**
 * A battery outline filled to the reported level (0 to 100). Draws nothing until it is active and
 * a level has been reported.
 */
public class BatteryView extends View {

	public boolean active = false;

	private boolean charging;

	private int level = -1;

	private final Paint outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public BatteryView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		outlinePaint.setStyle(Paint.Style.STROKE);
		refresh();
	}

	/**
	 * A new reading; may come from any thread.
	 */
	public void onBatteryChanged(final boolean charging, final short level) {
		this.charging = charging;
		this.level = Math.max(0, Math.min(100, level));
		postInvalidate();
	}

	/**
	 * Takes the colours of the current colour scheme and draws again.
	 */
	public void refresh() {
		final ColorPalette palette = Themes.getCurrentPalette();
		outlinePaint.setColor(palette.getForegroundColor());
		outlinePaint.setStrokeWidth(Math.max(2f, getResources().getDisplayMetrics().density * 2));
		fillPaint.setColor(palette.getForegroundColor());
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		if (!active || level < 0) {
			return;
		}
		final float stroke = outlinePaint.getStrokeWidth();
		final float tip = getWidth() / 10f;
		final float right = getWidth() - tip - stroke;
		final float bottom = getHeight() - stroke;
		canvas.drawRect(stroke, stroke, right, bottom, outlinePaint);
		canvas.drawRect(right, getHeight() / 3f, getWidth() - stroke, getHeight() * 2 / 3f, fillPaint);
		final float inner = 2 * stroke;
		final float full = right - stroke - inner;
		fillPaint.setAlpha(charging ? 160 : 255);
		canvas.drawRect(inner, inner, inner + full * level / 100f, bottom - stroke, fillPaint);
		fillPaint.setAlpha(255);
	}
}
