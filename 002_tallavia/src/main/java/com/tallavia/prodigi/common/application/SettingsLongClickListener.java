/*
 * Long-click listener that addVirtualBackButton puts on the back button; it calls the activity's
 * onZoomOut.
 */
package com.tallavia.prodigi.common.application;

import android.view.View;

public final class SettingsLongClickListener implements View.OnLongClickListener {

	final CommonActivity activity;

	public SettingsLongClickListener(final CommonActivity activity) {
		this.activity = activity;
	}

	@Override
    public final boolean onLongClick(final View v) {
        this.activity.onZoomOut();
        // Returning true consumes the long click, so no plain click follows on release.
        return true;
    }
}
