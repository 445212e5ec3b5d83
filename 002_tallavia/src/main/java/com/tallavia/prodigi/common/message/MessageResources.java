package com.tallavia.prodigi.common.message;

import android.content.res.Resources;

import java.util.ArrayList;
import java.util.List;

/**
 * The application's resources, which also build the messages that the screens show and speak.
 */
public class MessageResources extends Resources {

	public MessageResources(final Resources base) {
		super(base.getAssets(), base.getDisplayMetrics(), base.getConfiguration());
	}

	public final OcrMessage getMessage(final int id) {
		return new OcrMessage(getString(id));
	}

	/**
	 * One message for each entry of a string array.
	 */
	public final OcrMessage[] getMessages(final int arrayId) {
		final String[] texts = getStringArray(arrayId);
		final OcrMessage[] messages = new OcrMessage[texts.length];
		for (int i = 0; i < texts.length; i++) {
			messages[i] = new OcrMessage(texts[i]);
		}
		return messages;
	}

	public final List<OcrMessage> getMessageList(final int arrayId) {
		final List<OcrMessage> messages = new ArrayList<OcrMessage>();
		for (final OcrMessage message : getMessages(arrayId)) {
			messages.add(message);
		}
		return messages;
	}
}
