package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A setting that the user changes by picking one of its options.
 */
public interface PreferenceChangeListener {

	Iterable<OcrMessage> getOptions();

	void selectOption(int index);

	/**
	 * @return true if the options are steps of a level rather than a list
	 */
	boolean isSlider();
}
