/*
 * Turns Wi-Fi on, then opens the system network picker for a result. The activity receives that
 * result in onActivityResult under request code 2001.
 */
package com.tallavia.iris.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.wifi.WifiManager;

import com.tallavia.prodigi.common.menu.items.MenuAction;

final class WifiMenuAction implements MenuAction {
	final WifiMenuItem item;
	final Activity activity;

	WifiMenuAction(final WifiMenuItem item, final Activity activity) {
		this.item = item;
		this.activity = activity;
	}

	@Override
	public final void execute() {
		this.item.wifiManager.setWifiEnabled(true);
		this.activity.startActivityForResult(new Intent(
				WifiManager.ACTION_PICK_WIFI_NETWORK), 2001);
	}
}
