/*
 * Timer task that refreshes the weather info, if present, of the activity's current widgets
 * object; the field is read on each run, so a rebuilt menu is picked up.
 */
package com.tallavia.iris.simpleMode;

import java.util.TimerTask;

final class RefreshTask extends TimerTask {

	final SimpleModeActivity	activity;

	RefreshTask(final SimpleModeActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		SimpleModeWidgets widgets = this.activity.widgets;
		if (widgets.weatherInfo != null) {
			widgets.weatherInfo.refresh();
		}
	}

}
