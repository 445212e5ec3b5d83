/*
 * Builds one tile of the simple-mode grid. The base class inflates the tile and adds it to the
 * grid; the constructor then sizes it from the screen dimensions, sets the icon and upper-cased
 * label, and wires touch, long-click and click listeners that all point back to this object.
 * applyStyle paints the rounded box, the icon tint and the backgrounds from the current palette,
 * and runs again on theme changes, touch release and long press. launch starts the intent for a
 * result so the launching activity's onActivityResult runs on return, and subclasses may replace
 * it.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.ui.FontManager;
import com.tallavia.prodigi.common.ui.ScreenInfo;
import com.tallavia.prodigi.common.ui.Themes;

/**
 * A menu item that has a title and an icon.
 */
public class MenuItem extends MenuItemBase {

	/** The label id. */
	private final int		labelId;
	/** The intent. */
	private final Intent	intent;

	/** The text label */
	private TextView		label;
	/** The icon. */
	private ImageView		icon;
	/** The icon drawable. */
	private Drawable		iconDrawable;
	/** The icon */
	private final int		iconId;
	/**
	 * Rounded frame behind the icon; it is package-visible so TouchFeedbackListener can swap its
	 * background while the tile is pressed.
	 */
	LinearLayout			box;

	public MenuItem(final int labelId, final int iconId, final Intent intent, final Activity act, final ViewGroup menuGrid) {
		// Defaults to an uncentered tile that occupies a single grid cell.
		this(labelId, iconId, intent, act, false, menuGrid);
	}

	public MenuItem(final int labelId, final int iconId, final Intent intent, final Activity act, final boolean center, final ViewGroup menuGrid) {
		super(act, R.layout.simple_mode_item, menuGrid);

		this.labelId = labelId;
		this.intent = intent;
		this.iconId = iconId;

		/* Span both columns and center the item */
		if (center) {
			// Fresh GridLayout params spanning columns 0 and 1 replace the inflated ones, and
			// width and height are then set on them.
			GridLayout.LayoutParams param = new GridLayout.LayoutParams();
			param.columnSpec = GridLayout.spec(0, 2);
			param.setGravity(Gravity.CENTER);
			itemView.setLayoutParams(param);
			LayoutParams p = itemView.getLayoutParams();
			// Integer math, e.g. a width of 1200 gives 1200*2/3 = 800 px, against 400 px for a
			// normal tile.
			p.width = ScreenInfo.width * 2 / 3;
			p.height = ScreenInfo.height / 2;
			itemView.setLayoutParams(p);
		} else {
			/* Width = 1/3 of screen, height 50% of screen */
			LayoutParams p = itemView.getLayoutParams();
			// E.g. a width of 1200 gives 400 px, so two tiles fit side by side in the two columns.
			p.width = ScreenInfo.width / 3;
			p.height = ScreenInfo.height / 2;
			itemView.setLayoutParams(p);
		}

		/* Mask around the icon */
		box = (LinearLayout) itemView.findViewById(R.id.box);
		/* Square box, about 40% of the screen height */
		LayoutParams p = box.getLayoutParams();
		// E.g. a screen height of 1000 gives (int) 395.0 = 395 px; copying it to the width keeps
		// the box square.
		p.height = (int) (ScreenInfo.height * 0.395);
		p.width = p.height;
		box.setLayoutParams(p);
		itemView.setClickable(true);

		this.icon = (ImageView) itemView.findViewById(R.id.image);
		// box and iconDrawable must both be set before applyStyle, which uses them; label is still
		// null at this point.
		this.iconDrawable = act.getResources().getDrawable(iconId);
		this.icon.setImageDrawable(this.iconDrawable);
		this.applyStyle();

		/* SET THE SIZE OF THE ICON */
		p = icon.getLayoutParams();
		// E.g. a height of 1000 gives 375 px, a little inside the 395 px box; only the height is
		// set here.
		p.height = ScreenInfo.height * 3 / 8;
		icon.setLayoutParams(p);

		/* Locale support */
		this.label = (TextView) itemView.findViewById(R.id.text);
		// The label is upper-cased with the language's locale, not the default locale.
		this.label.setText(CommonApplication.getInstance().getMessage(labelId).toString().toUpperCase(AppSettings.getInstance().languagePreference.getLocale()));
		label.setTextColor(Themes.getCurrentPalette().getForegroundColor());
		label.setTypeface(FontManager.getInstance().getCurrentFont().regular.typeface);
		// Pixel size taken from the base class: 80 in the compact layout, 107 otherwise.
		label.setTextSize(TypedValue.COMPLEX_UNIT_PX, labelTextSize);

		// The touch listener returns false, so the long-click and click listeners set below still
		// receive the same events.
		itemView.setOnTouchListener(new TouchFeedbackListener(this));
		/* Long click - read menu title */
		itemView.setOnLongClickListener(new SpeechLongClickListener(this, labelId, act));
		itemView.setOnClickListener(new ClickListener(this, act));
	}

	@Override
	protected final void applyStyle() {
		ColorPalette theme = Themes.getCurrentPalette();
		GradientDrawable gradientDrawable = new GradientDrawable();
		gradientDrawable.setShape(GradientDrawable.RECTANGLE);
		// The same shape and radius are used for the pressed state, so pressing changes only the
		// colour.
		gradientDrawable.setCornerRadius(80f);
		gradientDrawable.setColor(theme.getForegroundColor());
		// Light themes get a foreground-coloured box with the icon recoloured to the background
		// colour; SRC_IN keeps the icon's shape and replaces its colour.
		PorterDuffColorFilter filter = new PorterDuffColorFilter(theme.getBackgroundColor(), PorterDuff.Mode.SRC_IN);
		if (Themes.isDark(theme)) {
			// Dark themes get a white icon, and the box colour is picked by icon id, falling back
			// to the foreground colour for other icons.
			filter = new PorterDuffColorFilter(0xFFFFFFFF, PorterDuff.Mode.SRC_IN);
			/* Use custom colors for each option if the menu is dark */
			switch (this.iconId) {
				case R.drawable.ic_prodigi_book:
					gradientDrawable.setColor(0xFF285B84);
					break;
				case R.drawable.ic_prodigi_calculator:
					gradientDrawable.setColor(0xFF1F6620);
					break;
				case R.drawable.ic_prodigi_magnifier:
					gradientDrawable.setColor(0xFFF5821F);
					break;
				case R.drawable.ic_prodigi_settings:
					gradientDrawable.setColor(0xFF525E66);
					break;
				default:
					gradientDrawable.setColor(theme.getForegroundColor());
			}
		}
		iconDrawable.setColorFilter(filter);
		box.setBackground(gradientDrawable);
		// The label is null during the first call from the constructor, so the check is required.
		if (this.label != null) {
			label.setTextColor(theme.getForegroundColor());
		}
		itemView.setBackgroundColor(theme.getBackgroundColor());
	}

	/** Launch the item intent. */
	protected void launch(final Activity activity) {
		if (this.intent != null) {
			BeepPlayer.getInstance().play(BeepType.SELECT);
			// Uses request code 0; a tile with a null intent neither beeps nor starts anything.
			activity.startActivityForResult(this.intent, 0);
		}
	}

	/* Localize the label after the settings are changed */
	@Override
	protected final void refreshLabel() {
		// Uses the same locale-based upper-casing as the constructor, so the label matches the
		// current language.
		label.setText(CommonApplication.getInstance().getMessage(labelId).toString().toUpperCase(AppSettings.getInstance().languagePreference.getLocale()));
	}

}
