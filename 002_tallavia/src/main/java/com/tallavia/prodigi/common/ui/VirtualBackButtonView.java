package com.tallavia.prodigi.common.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

/**
 * A back button drawn on the screen for devices without one. Its inner view (backView) takes the
 * taps; a long press goes to the listener set on this view.
 */
public class VirtualBackButtonView extends FrameLayout {

	public View backView;

	public boolean initialized = false;

	private OnLongClickListener longClickListener;

	public VirtualBackButtonView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		init();
	}

	public void init() {
		backView = findViewById(ViewIds.back_button);
		if (backView != null && longClickListener != null) {
			backView.setOnLongClickListener(longClickListener);
		}
		initialized = backView != null;
	}

	@Override
	public void setOnLongClickListener(final OnLongClickListener listener) {
		super.setOnLongClickListener(listener);
		longClickListener = listener;
		if (backView != null) {
			backView.setOnLongClickListener(listener);
		}
	}

	/**
	 * Colours the button with the current colour scheme.
	 */
	public void applyTheme() {
		if (backView instanceof TextView) {
			final ColorPalette palette = Themes.getCurrentPalette();
			backView.setBackgroundColor(palette.getBackgroundColor());
			((TextView) backView).setTextColor(palette.getForegroundColor());
		}
	}

	/**
	 * @return where the button shows on the screen, empty while it shows nowhere
	 */
	public Rect getButtonBounds() {
		final Rect bounds = new Rect();
		if (backView != null) {
			backView.getGlobalVisibleRect(bounds);
		}
		return bounds;
	}

	public void activate() {
		setVisibility(View.VISIBLE);
	}

	public void deactivate() {
		setVisibility(View.GONE);
	}
}
