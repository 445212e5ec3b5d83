package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.stubs.startup.LicenseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;

/**
 * Iris's start, IrisApplication then the launcher, as the manifest joins them: with no licence on
 * the device the start goes to the licence download, the licence server refuses, and the start
 * stops at the licence failure.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

	@Test
	public void stubScreenHandsOnToTheLauncherAfterAMoment() throws Exception {
		final ApplicationStubActivity stub = Robolectric.buildActivity(ApplicationStubActivity.class).setup().get();
		Thread.sleep(1500);
		assertEquals(ApplicationLauncherActivity.class.getName(),
				shadowOf(stub).getNextStartedActivity().getComponent().getClassName());
		assertTrue(stub.isFinishing());
	}

	private static String asked(final ShadowDownloadManager downloads, final long id) {
		return ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(id))).getUri().toString();
	}

	@Test
	public void startDownloadsTheLicenceIsRefusedAndStops() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof IrisApplication);
		final LicenseServer server = new LicenseServer();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("licenseServerUrl", server.licenseUrl()).putString("licenseKeysUrl", server.keysUrl()).commit();
		try {
			final ActivityController<ApplicationLauncherActivity> launcher =
					Robolectric.buildActivity(ApplicationLauncherActivity.class).setup();
			final ShadowActivity shadow = shadowOf(launcher.get());
			// No updater on the device: its temporary install comes first; back from it, the start goes on.
			assertEquals(TempApkInstallActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
			launcher.pause().resume();

			final ShadowActivity.IntentForResult download = shadow.getNextStartedActivityForResult();
			assertEquals(LicenseDownloadActivity.class.getName(), download.intent.getComponent().getClassName());
			assertEquals(0, download.requestCode);

			final LicenseDownloadActivity screen =
					Robolectric.buildActivity(LicenseDownloadActivity.class, download.intent).setup().get();
			screen.scrollDown(); // Wi-Fi is connected
			ShadowLooper.idleMainLooper();
			// The licence, then its signature, are asked for; both are refused and the screen closes.
			final ShadowDownloadManager downloads = Shadow.extract(screen.getSystemService(DownloadManager.class));
			assertEquals(2, downloads.getRequestCount());
			assertTrue(asked(downloads, 0).startsWith(server.licenseUrl()));
			assertTrue(asked(downloads, 1).startsWith(server.keysUrl()));
			assertTrue(screen.isFinishing());
			final File filesDir = RuntimeEnvironment.getApplication().getFilesDir();
			assertFalse(new File(filesDir, "license").exists());
			assertFalse(new File(filesDir, "license.sig").exists());

			shadow.receiveResult(download.intent, Activity.RESULT_CANCELED, null);
			launcher.pause().resume();
			final Intent failed = shadow.getNextStartedActivity();
			assertEquals(InfoDialogActivity.class.getName(), failed.getComponent().getClassName());
			assertEquals(R.string.security_license_check_failed, failed.getIntExtra("MessageString", 0));

			// The start stops there: coming back to the launcher starts nothing more.
			shadow.clearNextStartedActivities();
			launcher.pause().resume();
			assertNull(shadow.getNextStartedActivity());
		} finally {
			server.stop();
		}
	}
}
