package com.tallavia.iris.core;

import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

import com.tallavia.prodigi.common.application.CommonApplication;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide state of Iris: the docked camera, null while none is docked, and the screens to
 * tell when that changes.
 */
public final class IrisCore {

	private static IrisCore instance;

	public UsbDevice dockedDevice = null;

	public final CopyOnWriteArrayList<ConnectConfiguratorListener> listeners = new CopyOnWriteArrayList<ConnectConfiguratorListener>();

	private IrisCore() {
		final IntentFilter dock = new IntentFilter(UsbManager.ACTION_USB_DEVICE_ATTACHED);
		dock.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
		CommonApplication.getAppContext().registerReceiver(new DockReceiver(), dock);
	}

	public static synchronized IrisCore getInstance() {
		if (instance == null) {
			instance = new IrisCore();
		}
		return instance;
	}
}
