package com.tallavia.prodigi.common.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeechPriority;

/**
 * A screen-wide message: its text shown large, and spoken by the speaker it is given.
 */
public class MessageView extends LinearLayout {

	public final TextView textView;

	/**
	 * True while a text is shown.
	 */
	public boolean hasText = false;

	public MessageView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.BLACK);
		textView = new TextView(context);
		textView.setGravity(Gravity.CENTER);
		textView.setTextColor(Color.WHITE);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
		addView(textView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/**
	 * Shows the message and has the speaker say it.
	 */
	public void show(final OcrMessage message, final Speaker speaker) {
		setText(message.text);
		speaker.speak(message.speechText, true, SpeechPriority.NORMAL);
	}

	public void setText(final String text) {
		textView.setText(text);
		hasText = text != null && text.length() > 0;
	}

	public String getText() {
		return textView.getText().toString();
	}

	public void clear() {
		setText("");
	}

	public void applyTheme(final ColorPalette palette) {
		setColors(palette.getForegroundColor(), palette.getBackgroundColor());
	}

	public void setColors(final int textColor, final int backgroundColor) {
		textView.setTextColor(textColor);
		setBackgroundColor(backgroundColor);
	}
}
