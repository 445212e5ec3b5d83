package com.tallavia.prodigi.common.ui;

import android.content.Context;
import android.util.AttributeSet;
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
