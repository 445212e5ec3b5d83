package com.tallavia.iris.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Android's report of the dock, a USB device: attached, it is the docked device; detached, none is
 * docked. The screens that listen are told.
 */
final class DockReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {
		final IrisCore core = IrisCore.getInstance();
		final UsbDevice device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
		if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(intent.getAction())) {
			core.dockedDevice = device;
		} else if (device != null && device.equals(core.dockedDevice)) {
			core.dockedDevice = null;
		}
		for (final ConnectConfiguratorListener listener : core.listeners) {
			listener.onDockChanged();
		}
	}
}
