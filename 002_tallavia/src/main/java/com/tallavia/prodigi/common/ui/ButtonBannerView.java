package com.tallavia.prodigi.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;

import com.tallavia.prodigi.common.application.ButtonBannerListener;

import java.util.EnumMap;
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
	public com.tallavia.prodigi.common.ui.ButtonBannerListener listener;

	/**
	 * Told of the holds and swipes on the banner while its slider is enabled.
	 */
	public GestureListener gestureListener;

	public boolean sliderEnabled = false;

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

	/**
	 * The views that stand for a button in place of its own, such as a face of the light button.
	 */
	public final EnumMap<BannerButton, View> buttonViews = new EnumMap<BannerButton, View>(BannerButton.class);

	/**
	 * The two faces of the light button: light on and light off.
	 */
	public View lightOnButton;
	public View lightOffButton;

	/**
	 * Takes the settings button of the banner in place of the activity, when set.
	 */
	public ButtonBannerListener actionListener;

	public ButtonBannerView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		lightOnButton = findViewById(ViewIds.light_button);
		lightOffButton = findViewById(ViewIds.light_alt_button);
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
				view.setVisibility(View.GONE);
			}
		}
		for (final BannerButton button : buttons) {
			final View view = buttonViews.containsKey(button) ? buttonViews.get(button)
					: findViewById(button.getViewId());
			if (view != null && expanded) {
				view.setVisibility(View.VISIBLE);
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

	public void showButtons(final BannerButton... shown) {
		for (final BannerButton button : shown) {
			buttons.add(button);
		}
		refresh();
	}

	public void hideButtons(final BannerButton... hidden) {
		for (final BannerButton button : hidden) {
			buttons.remove(button);
		}
		refresh();
	}

	public void hideButton(final BannerButton button) {
		hideButtons(button);
	}

	/**
	 * Shows the given buttons again, with the views that now stand for them.
	 */
	public void refreshButtons(final BannerButton[] changed) {
		showButtons(changed);
	}

	/**
	 * Folds the banner's row of actions.
	 */
	public void dismissActionMenu() {
		collapse(false);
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
	 * Colours the banner and its buttons with the current colour scheme. The light's on face is
	 * drawn in the scheme's colours swapped, as a selected item, so that it tells from the off face.
	 */
	public void applyTheme() {
		final ColorPalette palette = Themes.getCurrentPalette();
		setBackgroundColor(palette.getBackgroundColor());
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i) instanceof TextView) {
				final boolean swapped = getChildAt(i) == lightOnButton;
				getChildAt(i).setBackground(swapped ? Themes.getSelectionDrawable(palette)
						: Themes.getBackgroundDrawable(palette));
				((TextView) getChildAt(i)).setTextColor(swapped ? palette.getBackgroundColor()
						: palette.getForegroundColor());
			}
		}
	}

	public void setSliderEnabled(final boolean enabled) {
		sliderEnabled = enabled;
	}

	public void setModal(final boolean modal) {
		this.modal = this.active = modal;
	}
}
