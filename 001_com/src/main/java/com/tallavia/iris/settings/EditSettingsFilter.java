/*
 * Input filter for the settings edit field that accepts only letters, digits, underscore and
 * hyphen.
 */
package com.tallavia.iris.settings;

import android.text.InputFilter;
import android.text.Spanned;

public final class EditSettingsFilter implements InputFilter {

	final EditSettingsView view;

	public EditSettingsFilter(final EditSettingsView view) {
		super();
		this.view = view;
	}

	@Override
	public final CharSequence filter(
			final CharSequence source, 
			final int start, 
			final int end,
			final Spanned dest, 
			final int dstart, 
			final int dend) {

		// If any inserted character fails, the whole inserted chunk is replaced by "". Pasting "ab
		// c" adds nothing, not "abc". Returning null keeps the input unchanged.
		for (int i = start; i < end; i++) {
			char c = source.charAt(i);
			if (!Character.isLetterOrDigit(c) && c != '_' && c != '-')
				return "";
		}
		return null;
	}

}
