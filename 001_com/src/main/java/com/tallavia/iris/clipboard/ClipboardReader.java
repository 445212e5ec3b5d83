/*
 * Reads the text of the first item on the system clipboard. It gets the clipboard service once,
 * from the activity passed to the constructor. getClipboardText checks in turn for a null clip,
 * zero items, a null item and null text, logs a warning for each case and returns an empty string.
 */
package com.tallavia.iris.clipboard;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.util.Log;

@SuppressWarnings("ALL")
public final class ClipboardReader {
	private final String logTag = getClass().getName();

	public ClipboardManager clipboardManager = null;

	public ClipboardReader(Activity activity) {
		clipboardManager = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
	}

	/**
	 * Return Clipboard Text data, or an empty string when there is none
	 */
	public final String getClipboardText() {
		// Stays empty unless every check below passes, so the method never returns null.
		String clipboardText = "";

		final ClipData clipData = clipboardManager.getPrimaryClip();

		if (clipData != null) {
			if (clipData.getItemCount() > 0) {
				// Only the first item is read, and any further items in the clip are ignored.
				final ClipData.Item item = clipData.getItemAt(0);
				if (item != null) {
					final CharSequence charSequence = item.getText();

					if (charSequence != null) {
						clipboardText = charSequence.toString();
					}
					else {
						Log.w(logTag, "Clipboard Item Text is NULL, returns EMPTY");
						clipboardText = "";
					}
				}
				else {
					Log.w(logTag, "Clipboard Item is NULL");
				}
			}
			else {
				Log.w(logTag, "Clipboard is EMPTY");
			}
		}
		else {
			Log.w(logTag, "Clipboard Data is NULL");
		}

		return clipboardText;
	}

}
