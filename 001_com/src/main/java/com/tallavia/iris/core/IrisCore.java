package com.tallavia.iris.core;

import android.hardware.usb.UsbDevice;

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
	}

	public static synchronized IrisCore getInstance() {
		if (instance == null) {
			instance = new IrisCore();
		}
		return instance;
	}
}
