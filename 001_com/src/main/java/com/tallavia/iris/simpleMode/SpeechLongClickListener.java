/*
 * Long-press handler for a tile: when the speech preference is on, it speaks the tile's label;
 * otherwise it launches the tile as a tap would and then restyles it.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.view.View;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechOptions;

final class SpeechLongClickListener implements View.OnLongClickListener {

	final MenuItem	item;
	final int		labelResId;
	final Activity	activity;

	SpeechLongClickListener(final MenuItem item, final int labelResId, final Activity activity) {
		this.item = item;
		this.labelResId = labelResId;
		this.activity = activity;
	}

	@Override
	public final boolean onLongClick(View v) {
		// A missing preference reads as false, so by default a long press launches the item.
		if (AppSettings.getInstance().preferenceStore.getBoolean("settings_speech_on", false)) {
			SpeechManager.getInstance().speak(CommonApplication.getInstance().getMessage(this.labelResId).text, true, SpeechOptions.DEFAULT);
		} else {
			this.item.launch(activity);
			// applyStyle puts back the normal box colour, replacing the pressed colour that the
			// touch listener set.
			this.item.applyStyle();
		}
		// Returning true consumes the long press, so the click listener does not also fire for
		// this press.
		return true;
	}

}
