package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.ui.Themes;

/**
 * Each item inflates its view and adds it to the grid when constructed, so grid order follows
 * construction order.
 */
public abstract class MenuItemBase {

	/** Layout constants, smaller when the compact layout is used **/
	@SuppressWarnings("unused")
	protected int	titleTextSize;
	@SuppressWarnings("unused")
	protected int	subTextSize;
	@SuppressWarnings("unused")
	protected int	spacing;
	protected int	labelTextSize;
	protected int	iconSize;
	protected boolean compact;

	/** The top level layout container for this view. */
	protected View itemView;

	public MenuItemBase(final Activity act, final int layoutRes, final ViewGroup menuGrid) {
		final LayoutInflater inflater = (LayoutInflater) act.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The view is inflated without a parent; addView then gives it the grid's params, which
		// subclasses adjust.
		itemView = inflater.inflate(layoutRes, null);
		menuGrid.addView(itemView);
		itemView.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
		// compactLayout is read once per item, so a change affects only items built afterwards.
		this.compact = IrisApplication.compactLayout;
		/* Set compact layout properties if necessary */
		titleTextSize = this.compact ? 15 : 21;
		subTextSize = this.compact ? 12 : 16;
		spacing = this.compact ? 12 : 15;
		labelTextSize = this.compact ? 80 : 107;
		iconSize = this.compact ? 120 : 160;
	}

	/*
	 * Override to update the menu item text when the language changes
	 */
	protected void refreshLabel() {
		/* Default implementation: Pass */
	};

	/**
	 * Called on theme changes and from MenuItem's constructor before the label exists.
	 */
	protected abstract void applyStyle();

}
