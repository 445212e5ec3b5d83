/*
 * Forwards a tap on a menu tile to that item's launch method, passing the activity given at
 * construction.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.view.View;

final class ClickListener implements View.OnClickListener {

	final MenuItem	item;
	final Activity activity;

	ClickListener(final MenuItem item, final Activity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.item.launch(activity);
	}

}
