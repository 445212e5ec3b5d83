package com.tallavia.prodigi.common.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Keeps the volume controller's headset flag from the headset plug broadcasts.
 */
final class HeadsetPlugReceiver extends BroadcastReceiver {

	final AudioVolumeController controller;

	HeadsetPlugReceiver(final AudioVolumeController controller) {
		this.controller = controller;
	}

	@Override
	public void onReceive(final Context context, final Intent intent) {
		controller.headsetPlugged = intent.getIntExtra("state", 0) == 1;
	}
}
