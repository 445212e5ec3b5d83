/*
 * Delayed task posted by EditSettingsView.showKeyboard. It asks for the soft keyboard using the
 * edit field's window token, then gives the field focus.
 */
package com.tallavia.iris.settings;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.tallavia.iris.application.IrisApplication;

final class ShowKeyboardRunnable implements Runnable {

	final EditSettingsView view;

	ShowKeyboardRunnable(final EditSettingsView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Toggle keyboard on
		((InputMethodManager) IrisApplication.getAppContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE))
				.toggleSoftInputFromWindow(
						view.editText.getApplicationWindowToken(),
						InputMethodManager.SHOW_FORCED, 0);

		// Set focus on edit text
		view.editText.requestFocus();
	}
}
