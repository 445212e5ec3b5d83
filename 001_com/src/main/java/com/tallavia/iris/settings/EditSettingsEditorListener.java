/*
 * Handles the moment the user finishes typing in the settings edit field. It acts on the Done
 * action, or on an IME_NULL action carried by a key-down event. The text is read from the shared
 * EditSettingsView. It is rejected with a min/max beep and the keyboard reopened in two cases: it
 * is empty while emptyAllowed is false, or it equals currentValue. Otherwise it is handed to the
 * current EditSettingsActivity through onValueEntered.
 */
package com.tallavia.iris.settings;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.tallavia.iris.activity.editsettings.EditSettingsActivity;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

public final class EditSettingsEditorListener implements TextView.OnEditorActionListener {

	final EditSettingsView settingsView;

	public EditSettingsEditorListener(final EditSettingsView settingsView) {
		this.settingsView = settingsView;
	}

	@Override
	public final boolean onEditorAction(final TextView v, 
			final int actionId,
			final KeyEvent event) {

		boolean ret = false;
		// The event can be null for IME_ACTION_DONE. Short-circuiting means the event is only
		// dereferenced when actionId is IME_NULL.
		if (actionId == EditorInfo.IME_ACTION_DONE || 
				(actionId == EditorInfo.IME_NULL && event.getAction() == KeyEvent.ACTION_DOWN)) {

			final String strValue = this.settingsView.editText.getText()
					.toString();

			// Check if not empty
			if ((strValue.isEmpty() && !this.settingsView.emptyAllowed)
					|| (this.settingsView.currentValue != null && this.settingsView.currentValue
							.equals(strValue))) {

				// Beep
				BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);

				// Display keyboard again
				this.settingsView.showKeyboard();
			} else {

				final CommonActivity activity = CommonActivity.getCurrentActivity();
				// If the current activity is of another type, the value is dropped but the action
				// is still reported as handled.
				if (activity instanceof EditSettingsActivity)
					((EditSettingsActivity) activity).onValueEntered(strValue);
				ret = true;
			}
		}
		// True only when the value was accepted. Rejected input or other actions return false,
		// leaving the action unconsumed.
		return ret;
	}
}
