package com.tallavia.prodigi.common.menu.items;

import android.view.View;
import android.widget.TextView;

import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.TouchListenerProvider;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * An item whose value the user steps up or down, such as a level; it shows its title and value.
 */
public abstract class AdjustableItem extends MenuItem {

	/** Activating the item steps its value up, wrapping round, and tells the new value. */
	private static final ItemAction INCREASE = new ItemAction() {
		@Override
		public void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
			final AdjustableItem adjustable = (AdjustableItem) item;
			if (adjustable.increase(true)) {
				adjustable.menuAction.applyUpdate(controller, item, anchorPosition);
				ItemAction.REFRESH_ITEM.applyUpdate(controller, item, anchorPosition);
				FeedbackManager.getInstance().speak(adjustable.getValueMessage().speechText, true,
						SpeechPriority.NORMAL);
			} else {
				FeedbackManager.getInstance().signalUnavailable();
			}
		}
	};

	/**
	 * Run after the user changed the value in a menu, such as a new theme; none by default.
	 */
	public ItemAction menuAction = ItemAction.NO_OP;

	protected AdjustableItem(final int titleId) {
		super(titleId);
	}

	public abstract OcrMessage getValueMessage();

	/** @return false if the value could not go further */
	public abstract boolean increase(boolean isLooping);

	public abstract boolean decrease(boolean isLooping);

	public abstract void resetToDefault();

	public abstract boolean isReadOnly();

	public abstract boolean isAdjustable();

	@Override
	public boolean canActivate(final boolean userInitiated) {
		return isAdjustable() && !isReadOnly();
	}

	@Override
	public ItemAction getClickAction() {
		return INCREASE;
	}

	@Override
	public void bindView(final View view, final ColorPalette palette, final boolean selected,
			final TouchListenerProvider touchListeners) {
		super.bindView(view, palette, selected, touchListeners);
		((TextView) view).setText(getTitle().text + ": " + getValueMessage().text);
	}
}
