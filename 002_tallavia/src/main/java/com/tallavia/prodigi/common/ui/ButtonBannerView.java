package com.tallavia.prodigi.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

import java.util.EnumSet;

/**
 * A row of buttons at the edge of a screen. The banner button always shows; the others show
 * when they are set and the banner is expanded. Clicks go to the activity's
 * onButtonBannerClicked (set in the layout).
 */
public class ButtonBannerView extends LinearLayout {

	public BannerScrollListener scrollListener;

	/**
	 * Where set, takes the presses of the settings, capture, up and down buttons.
	 */
	public ButtonBannerListener listener;

	public boolean expanded = true;

	/**
	 * True while the banner is shown; visible is the same flag under another name.
	 */
	public boolean displayed = true;
	public boolean visible = true;

	/**
	 * True while the banner takes the touches of the screen; active is the same flag.
	 */
	public boolean modal = false;
	public boolean active = false;

	private final EnumSet<BannerButton> buttons = EnumSet.noneOf(BannerButton.class);

	public ButtonBannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	public void setButtons(final BannerButton... shown) {
		buttons.clear();
		for (final BannerButton button : shown) {
			buttons.add(button);
		}
		refresh();
	}

	/**
	 * Shows the set buttons while expanded and hides the others.
	 */
	public void refresh() {
		for (final BannerButton button : BannerButton.values()) {
			final View view = findViewById(button.getViewId());
			if (view != null) {
				view.setVisibility(expanded && buttons.contains(button) ? View.VISIBLE : View.GONE);
			}
		}
		final View bannerButton = findViewById(ViewIds.banner_button);
		if (bannerButton != null) {
			bannerButton.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Shows one more button.
	 */
	public void addButton(final BannerButton button) {
		buttons.add(button);
		refresh();
	}

	/**
	 * Buttons that stay shown but do not react.
	 */
	public void disable(final BannerButton... disabled) {
		setEnabled(false, disabled);
	}

	public void enable(final BannerButton... enabled) {
		setEnabled(true, enabled);
	}

	private void setEnabled(final boolean enabled, final BannerButton... changed) {
		for (final BannerButton button : changed) {
			final View view = findViewById(button.getViewId());
			if (view != null) {
				view.setEnabled(enabled);
			}
		}
	}

	public void setExpanded(final boolean expanded) {
		if (expanded) {
			expand();
		} else {
			collapse(false);
		}
	}

	/**
	 * @return true if the point, in screen coordinates, lies on the shown banner
	 */
	public boolean containsPoint(final float x, final float y) {
		if (getVisibility() != View.VISIBLE) {
			return false;
		}
		final int[] origin = new int[2];
		getLocationOnScreen(origin);
		return x >= origin[0] && x < origin[0] + getWidth() && y >= origin[1] && y < origin[1] + getHeight();
	}

	/**
	 * @return true if the touch falls on the banner, whose buttons then take it
	 */
	public boolean handleTouch(final MotionEvent event) {
		return containsPoint(event.getRawX(), event.getRawY());
	}

	public void expand() {
		expanded = true;
		refresh();
	}

	/**
	 * @param animate kept for the callers; the banner folds at once
	 */
	public void collapse(final boolean animate) {
		expanded = false;
		refresh();
	}

	public void toggle() {
		if (expanded) {
			collapse(true);
		} else {
			expand();
		}
	}

	public void show() {
		displayed = visible = true;
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		displayed = visible = false;
		setVisibility(View.GONE);
	}

	/**
	 * Colours the banner and its buttons with the current colour scheme.
	 */
	public void applyTheme() {
		final ColorPalette palette = Themes.getCurrentPalette();
		setBackgroundColor(palette.getBackgroundColor());
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TextView) {
				((TextView) getChildAt(i)).setTextColor(palette.getForegroundColor());
			}
		}
	}

	public void setModal(final boolean modal) {
		this.modal = this.active = modal;
	}
}
