/*
 * Fetches a device-specific license file. scrollDown builds a URL from the licenseServerUrl
 * preference (falling back to a string resource), a SHA-1 hex id and a fixed /license.txt suffix.
 * It then runs a DownloadTask that targets a license file in the app's files directory, with a
 * LicenseDownloadStep given the same id and directory. A follow-up runnable can be scheduled five
 * seconds later on the main thread.
 */
package com.tallavia.iris.activity;

import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.DownloadTask;
import com.tallavia.iris.settings.AppInfo;
import com.tallavia.prodigi.common.wifiLocation.AbstractDownloadActivity;

import java.io.File;
import java.security.MessageDigest;

public class LicenseDownloadActivity extends AbstractDownloadActivity {
	void showLicenseSuccess() {
		showMessage(R.string.security_license_success);
	}

	void scheduleLicenseFollowUp() {
		// The delay is 5000 ms; the runnable runs on the main thread.
		postDelayedToMain(new LicenseDownloadFinishRunnable(this), 5000);
	}

	@Override
	public void onCreate(Bundle bundle) {
		super.onCreate(bundle);

		if(!isAborted()) {
			messageView2.clear();
			onReset();
		}
	}

	@Override
	public final void scrollDown() {
		showMessage(R.string.security_checking_for_license);

		messageView2.clear();

		String localPath = IrisApplication.getAppContext().getFilesDir().getAbsolutePath();

		String fileName = licenseId();

		// The licence server's address is the "licenseServerUrl" setting, the resource being its
		// default.
		String url = PreferenceManager.getDefaultSharedPreferences(this)
			.getString("licenseServerUrl", getString(R.string.license_server_url)) +
			fileName + "/license.txt";

		Uri uri = Uri.parse(url);
		Uri fileUri = Uri.fromFile(new File(localPath + "/license"));

		DownloadTask task = new DownloadTask(uri, fileUri, new LicenseDownloadStep(this, fileName, localPath));
		task.run();
	}

	@Override
	public final void onWifiUnavailable() {
		Log.w(className, "Wi-Fi connection failed");
		onZoomOut();
	}

	/**
	 * Hashes a fixed prefix joined to the device serial number. The result is lowercase hex, two
	 * characters per digest byte (40 for SHA-1), or an empty string if hashing or encoding throws.
	 */
	private static String licenseId() {
		new AppInfo();
		String tocken = "LICENSE_SALT" + AppInfo.getSerialNumber();

		String hashedTocken = "";
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA1");
			digest.update(tocken.getBytes("UTF-8"));
			byte[] hash = digest.digest();
			StringBuilder buffer = new StringBuilder();

			int length = hash.length;
			for (int i = 0; i < length; i++) {
				byte b = hash[i];
				// For a Byte argument, %02x prints the unsigned value, so negative bytes also give
				// exactly two digits.
				buffer.append(String.format("%02x", b));
			}

			hashedTocken = buffer.toString();
		} catch (Exception exception) {
			exception.printStackTrace();
		}

		return hashedTocken;
	}
}
