/*
 * Action item for Wi-Fi settings. It takes the WifiManager from the activity at construction and
 * keeps it package-visible so WifiMenuAction can enable Wi-Fi on click.
 */
package com.tallavia.iris.settings;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiManager;

import com.tallavia.iris.activity.R;
import com.tallavia.prodigi.common.menu.items.ActionItem;

public final class WifiMenuItem extends ActionItem {
	WifiManager wifiManager;

	public WifiMenuItem(final Activity activity) {
		super(R.string.settings_wifi_sub_cat);

		this.wifiManager = (WifiManager) activity.getSystemService(Context.WIFI_SERVICE);
		this.clickAction = new WifiMenuAction(this, activity);
	}
}
