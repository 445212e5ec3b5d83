package com.tallavia.iris.preferences;

import android.content.pm.PackageManager;

import com.tallavia.prodigi.common.application.CommonApplication;

/**
 * What the device's camera can do, for the settings that depend on it.
 */
public final class AxisSettings {

	/**
	 * @return true when the device's camera can focus by itself
	 */
	public boolean isAutofocusSupported() {
		return CommonApplication.getContext().getPackageManager()
				.hasSystemFeature(PackageManager.FEATURE_CAMERA_AUTOFOCUS);
	}
}
