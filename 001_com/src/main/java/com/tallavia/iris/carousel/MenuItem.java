package com.tallavia.iris.carousel;

import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.Themes;

/**
 * A carousel item with a fixed title and icon, such as an application or a paste action. The icon
 * takes the colour scheme's text colour; the title is dimmed unless the item is highlighted.
 */
public abstract class MenuItem implements CarouselItem {

	private final int title;
	private final int icon;
	/** A title given in place of the resource's, such as a folder's name */
	private OcrMessage givenTitle;

	protected TextView textView;
	protected int size;
	private ColorPalette colorScheme;

	public MenuItem(final int title, final int icon) {
		this.title = title;
		this.icon = icon;
	}

	@Override
	public OcrMessage getTitle() {
		return givenTitle != null ? givenTitle : CommonApplication.getInstance().getMessage(title);
	}

	public void setTitle(final OcrMessage title) {
		givenTitle = title;
	}

	@Override
	public ItemAction getHoldAction() {
		return CarouselBaseActivity.SORT_BY_DATE;
	}

	@Override
	public void updateBackground() {
		if (textView != null) {
			textView.setBackground(Themes.getBackgroundDrawable(Themes.getCurrentPalette()));
		}
	}

	@Override
	public void updateBackgroundColor() {
		if (textView != null) {
			textView.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
		}
	}

	@Override
	public void setHighlighted(final boolean highlighted) {
		if (textView != null) {
			textView.setTextColor(Themes.withAlpha(textView.getCurrentTextColor(), highlighted ? 255 : 185));
		}
	}

	@Override
	public void setColorScheme(final ColorPalette scheme) {
		colorScheme = scheme;
		if (textView != null) {
			showIcon();
		}
	}

	@Override
	public void onPreviewRequested(final int centerPosition) {
		// The icon is shown at bind.
	}

	@Override
	public void bind(final TextView textView, final int size) {
		this.textView = textView;
		this.size = size;
		textView.setTextColor(Themes.withAlpha(textView.getCurrentTextColor(), 185));
		showIcon();
	}

	@Override
	public boolean isBound() {
		return textView != null;
	}

	protected void showIcon() {
		final Drawable drawable = textView.getResources().getDrawable(icon, null).mutate();
		final ColorPalette palette = colorScheme != null ? colorScheme : Themes.getCurrentPalette();
		drawable.setColorFilter(new PorterDuffColorFilter(palette.getForegroundColor(), PorterDuff.Mode.SRC_IN));
		drawable.setBounds(0, 0, size, size);
		textView.setCompoundDrawables(null, drawable, null, null);
	}
}
