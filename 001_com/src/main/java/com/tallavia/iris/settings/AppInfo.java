/*
 * Static helpers that read version names of installed packages through the PackageManager and read
 * the device serial number. Lookup failures return a fallback instead of throwing. getVersionOf
 * returns an empty string, which callers test for. getProdigiVersion instead returns the localized
 * "unknown" resource string. getSerialNumber picks its source from the IrisApplication platform
 * flags.
 */
package com.tallavia.iris.settings;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;

import java.lang.reflect.Method;

public class AppInfo {
	private static final String TAG = AppInfo.class.getName();

	public static String getProdigiVersion() {
		final Context c = IrisApplication.getAppContext();
		// Set before the lookup so the localized fallback survives when NameNotFoundException is
		// caught.
		String desc = c.getString(R.string.settings_version_unknown);
		try {
			desc = c.getPackageManager().getPackageInfo(c.getPackageName(), 0).versionName;
		} catch (final PackageManager.NameNotFoundException e) {
			Log.e(TAG, "Cannot get the Prodigi Version");
		}
		return desc;
	}

	public static String getOwnVersion() {
		String desc;
		desc = getVersionOf(IrisApplication.getAppContext().getPackageName());
		return desc;
	}

	public static String getBooksVersion() {
		String desc;
		desc = getVersionOf("com.tallavia.books");
		return desc;
	}

	public static String getCalculatorVersion() {
		String desc;
		desc = getVersionOf("com.tallavia.calculator");
		return desc;
	}

	public static String getVoicesVersion() {
		String desc;
		desc = getVersionOf("com.tallavia.prodigivoices");
		return desc;
	}

	public static String getOcrVersion() {
		String desc;
		desc = getVersionOf("com.tallavia.prodigiocr");
		return desc;
	}

	public static String getVersionOf(final String _package) {
		// Returned when the package is not installed; callers treat the empty string as "absent".
		final String desc = "";

		final PackageManager man = IrisApplication.getAppContext().getPackageManager();
		String version;
		try {
			final PackageInfo pkgInfo = man.getPackageInfo(_package, 0);
			version = pkgInfo.versionName;
			return version;
		} catch (final PackageManager.NameNotFoundException e1) {
		}
		return desc;
	}

	public static String getSerialNumber() {
		// Because this is an else-if, a failed reflection call on this branch falls through to the
		// localized "unknown" string, not to Build.SERIAL.
		if (IrisApplication.isIceCreamSandwich) {
			try {
				// SystemProperties is not in the public SDK, so it is reached by reflection.
				// get(key, default) returns "unknown" when the key is unset.
				final Class<?> c = Class.forName("android.os.SystemProperties");
				final Method get = c.getMethod("get", String.class, String.class);
				// The method is static, so the receiver passed to invoke is ignored.
				return (String) (get.invoke(c, "ril.serialnumber", "unknown"));
			} catch (Exception ignored) {
			}

		} else if (IrisApplication.isJellyBean) {
			return Build.SERIAL;
		}
		return IrisApplication.getInstance().getString(R.string.settings_unknown);
	}
}
