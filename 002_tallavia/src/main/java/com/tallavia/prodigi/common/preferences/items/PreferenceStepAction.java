package com.tallavia.prodigi.common.preferences.items;

import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.ItemAction;
import com.tallavia.prodigi.common.menu.MenuController;
import com.tallavia.prodigi.common.menu.items.MenuItem;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * Steps an activated setting to its next value, wrapping round, then runs the setting's own
 * action and tells the new value.
 */
final class PreferenceStepAction implements ItemAction {

	static final PreferenceStepAction INSTANCE = new PreferenceStepAction();

	@Override
	public void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
		final BasePreference<?> preference = (BasePreference<?>) item;
		if (preference.selectNext(true)) {
			preference.menuAction.applyUpdate(controller, item, anchorPosition);
			ItemAction.REFRESH_ITEM.applyUpdate(controller, item, anchorPosition);
			FeedbackManager.getInstance().speak(preference.getColor().speechText, true, SpeechPriority.NORMAL);
		} else {
			FeedbackManager.getInstance().signalUnavailable();
		}
	}
}
