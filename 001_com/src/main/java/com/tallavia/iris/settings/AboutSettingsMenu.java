/*
 * Builds the "about" settings group as a fixed list of read-only info rows: the versions of this
 * app and of several companion packages, then the device serial, model and Android release. Each
 * version string goes through formatVersion, which pairs the raw text with a second text for the
 * OcrMessage. Some rows are conditional. The OCR row appears only when VoiceManager reports the
 * voice setting enabled. The Books and Calculator rows appear only when AppInfo.getVersionOf found
 * the package, since it returns an empty string otherwise. The remaining rows are always added, in
 * display order.
 */
package com.tallavia.iris.settings;

import android.os.Build;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.menu.items.InfoItem;
import com.tallavia.prodigi.common.menu.items.MenuGroup;
import com.tallavia.prodigi.common.message.OcrMessage;

public final class AboutSettingsMenu extends MenuGroup {
	public AboutSettingsMenu() {
		super(R.string.settings_about_cat);

		new AppInfo();
		// Empties the inherited item list before anything is added, so the group holds only the
		// rows built below.
		items.clear();

		// Get the Prodigi version
		OcrMessage linkedMessage = formatVersion(AppInfo.getProdigiVersion());
		this.add(new InfoItem(R.string.settings_software_version,
				linkedMessage));

		// Get the Voices version
		linkedMessage = formatVersion(AppInfo.getVoicesVersion());
		this.add(new InfoItem(R.string.settings_voices_version,
				linkedMessage));

		// Add the OCR version only if available
		if (VoiceManager.getInstance().isVoiceSettingEnabled()) {
			linkedMessage = formatVersion(AppInfo.getOcrVersion());
			this.add(new InfoItem(R.string.settings_ocr_version,
					linkedMessage));
		}

		// Get the Book version
		String displayedVersion = AppInfo.getBooksVersion();
		// An empty string means the package manager did not find the package, so the row is left
		// out instead of showing a blank version.
		if (!displayedVersion.isEmpty()) {
			linkedMessage = formatVersion(displayedVersion);
			this.add(new InfoItem(R.string.settings_books_version,
					linkedMessage));
		}

		// Get the Calculator version
		displayedVersion = AppInfo.getCalculatorVersion();
		if (!displayedVersion.isEmpty()) {
			linkedMessage = formatVersion(displayedVersion);
			this.add(new InfoItem(
					R.string.settings_calculator_version, linkedMessage));
		}

		// Get the Updater version
		linkedMessage = formatVersion(AppInfo.getVersionOf("com.tallavia.prodigiupdater"));
		this.add(new InfoItem(R.string.settings_updater_version,
				linkedMessage));

		// Get the serial number
		// Display the serial number with RmS on
		displayedVersion = AppInfo.getSerialNumber();
		linkedMessage = new OcrMessage(displayedVersion,
				"\\RmS=1\\" + displayedVersion + "\\RmS=0\\");

		this.add(new InfoItem(R.string.settings_serial_number,
				linkedMessage));

		// Get the Model
		linkedMessage = new OcrMessage(Build.MODEL);
		this.add(new InfoItem(R.string.settings_model, linkedMessage));

		// Get the Android version
		linkedMessage = new OcrMessage(Build.VERSION.RELEASE,
				Build.VERSION.RELEASE);

		this.add(new InfoItem(R.string.settings_android_version,
				linkedMessage));

		this.add(new InfoItem());
	}

	/**
	 * replaceAll takes a regular expression, so the dot is escaped. Each dot gets a space before
	 * it only in the second text: "2.1.0" gives "2 .1 .0", while the first text stays "2.1.0".
	 */
	private static OcrMessage formatVersion(final String input) {
		final String s = input.replaceAll("\\.", " .");
		return new OcrMessage(input, s);
	}
}
