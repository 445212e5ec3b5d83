package com.tallavia.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;

/**
 * Stand-in for the device's dock (at the start, with the setting "device.docked" true): the
 * magnifier's dock is a USB device, so docking is reported as Android reports a USB device
 * attached: UsbManager lists it, and ACTION_USB_DEVICE_ATTACHED is sent with it.
 */
public final class Dock {
	private Dock() {
	}

	public static void dock(final Context context) {
		final UsbDevice dock = new UsbDevice.Builder("/dev/bus/usb/001/002", 0, 0, UsbConstants.USB_CLASS_PER_INTERFACE,
				0, 0, "", "Dock", "1.0", new UsbConfiguration[0], "1", false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(final String packageName) {
						return "1";
					}
				});
		shadowOf((UsbManager) context.getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(dock, true);
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, dock));
	}
}
