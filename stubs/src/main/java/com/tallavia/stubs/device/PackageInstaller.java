package com.tallavia.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.io.File;

import org.robolectric.shadows.ShadowPackageManager;

/**
 * Stand-in for the device's package installer and for the apps that Iris installs from its assets
 * (at the start): the updater, the calculator and Books. An install intent (ACTION_VIEW of an APK
 * file, as Iris's launcher asks for the updater) installs the APK's package as Android's installer
 * does: the package manager lists it with its version (1.0, as Iris) and a launcher activity (MAIN,
 * LAUNCHER, which the start prints as another app's activity when it is started), and
 * ACTION_PACKAGE_ADDED is sent. The asset APKs are placeholder files that name no package, so
 * their packages are known here by the APK's name. The calculator and Books are on the device from
 * the start: the start shows no screen of another app, so the launcher's install screen is not
 * resumed after the updater's install to ask for them.
 */
public final class PackageInstaller {
	/** Each APK, its package and its launcher activity. */
	private static final String[][] APPS = {
			{ "prodigi_updater.apk", "com.tallavia.prodigiupdater", "com.tallavia.prodigiupdater.UpdaterActivity" },
			{ "calculator.apk", "com.tallavia.calculator", "com.tallavia.calculator.CalculatorActivity" },
			{ "books.apk", "com.tallavia.books", "com.tallavia.books.activity.BooksHomeActivity" } };

	private PackageInstaller() {
	}

	/** The apps that the device has from the start: the calculator and Books. */
	public static void installApps(final Context context) {
		install(context, APPS[1]);
		install(context, APPS[2]);
	}

	/** Takes an intent that starts another app's activity; an APK's install intent installs its package. */
	public static void take(final Context context, final Intent intent) {
		final Uri apk = intent.getData();
		if (!Intent.ACTION_VIEW.equals(intent.getAction()) || apk == null
				|| !"application/vnd.android.package-archive".equals(intent.getType()) || !new File(apk.getPath()).isFile()) {
			return;
		}
		for (final String[] app : APPS) {
			if (app[0].equals(apk.getLastPathSegment())) {
				final boolean replacing = install(context, app);
				System.out.println("[package installer] " + app[1] + " installed from " + app[0]);
				context.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.fromParts("package", app[1], null))
						.putExtra(Intent.EXTRA_REPLACING, replacing));
			}
		}
	}

	/** Lists the app's package with its launcher activity, unless it is there already (then true). */
	private static boolean install(final Context context, final String[] app) {
		try {
			context.getPackageManager().getPackageInfo(app[1], 0);
			return true;
		} catch (final PackageManager.NameNotFoundException e) {
			// not installed yet
		}
		final ShadowPackageManager packages = shadowOf(context.getPackageManager());
		final PackageInfo info = new PackageInfo();
		info.packageName = app[1];
		info.versionName = "1.0";
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = app[1];
		packages.installPackage(info);
		final ComponentName main = new ComponentName(app[1], app[2]);
		packages.addActivityIfNotPresent(main);
		final IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		packages.addIntentFilterForActivity(main, launcher);
		return false;
	}
}
