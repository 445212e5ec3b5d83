package com.tallavia.prodigi.common.message;

/**
 * A message to show and to speak: the text shown on screen and the text given to speech, which
 * is the same unless a caller gives another.
 */
public final class OcrMessage {

	public static final OcrMessage EMPTY = new OcrMessage("");

	public static final OcrMessage NONE = EMPTY;

	public final String text;

	public final String speechText;

	public OcrMessage(final String text) {
		this(text, text);
	}

	public OcrMessage(final String text, final String speechText) {
		this.text = text == null ? "" : text;
		this.speechText = speechText == null ? this.text : speechText;
	}

	/**
	 * Both texts of first followed by those of second.
	 */
	public static OcrMessage concat(final OcrMessage first, final OcrMessage second) {
		return new OcrMessage(first.text + second.text, first.speechText + second.speechText);
	}

	public static OcrMessage concat(final OcrMessage first, final String second) {
		return new OcrMessage(first.text + second, first.speechText + second);
	}

	/**
	 * Fills the format specifiers of both texts with the given values.
	 */
	public static OcrMessage format(final OcrMessage message, final Object... values) {
		return new OcrMessage(String.format(message.text, values),
				String.format(message.speechText, values));
	}

	public static OcrMessage withValue(final OcrMessage message, final Object value) {
		return format(message, value);
	}

	@Override
	public boolean equals(final Object object) {
		if (!(object instanceof OcrMessage)) {
			return false;
		}
		final OcrMessage that = (OcrMessage) object;
		return text.equals(that.text) && speechText.equals(that.speechText);
	}

	@Override
	public int hashCode() {
		return text.hashCode() * 31 + speechText.hashCode();
	}

	@Override
	public String toString() {
		return text;
	}
}
