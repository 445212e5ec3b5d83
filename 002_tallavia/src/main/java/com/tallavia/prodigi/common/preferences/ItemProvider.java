package com.tallavia.prodigi.common.preferences;

import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * A setting that offers a list of choices.
 */
public interface ItemProvider {
	Iterable<OcrMessage> getItems();
}
