package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.view.MessageView;
import com.tallavia.stubs.startup.LicenseServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The screens of Iris's start, under IrisApplication (the manifest's): the licence download, which
 * the licence server refuses, and the temporary install of the updater.
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpScreensTest {

	private static String asked(final ShadowDownloadManager downloads, final long id) {
		return ((ShadowDownloadManager.ShadowRequest) Shadow.extract(downloads.getRequest(id))).getUri().toString();
	}

	@Test
	public void licenceDownloadIsRefusedAndTheScreenCloses() throws Exception {
		assertTrue(RuntimeEnvironment.getApplication() instanceof IrisApplication);
		final LicenseServer server = new LicenseServer();
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("licenseServerUrl", server.licenseUrl()).putString("licenseKeysUrl", server.keysUrl()).commit();
		try {
			final LicenseDownloadActivity screen = Robolectric.buildActivity(LicenseDownloadActivity.class).setup().get();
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
		} finally {
			server.stop();
		}
	}

	@Test
	public void tempApkInstallCopiesTheUpdaterAndAsksForItsInstall() throws Exception {
		final TempApkInstallActivity screen = Robolectric.buildActivity(TempApkInstallActivity.class).setup().get();
		assertEquals("Installing ProdigiUpdater. Tap the screen to start.",
				((MessageView) screen.findViewById(R.id.messageview)).getText());
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		final Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		final File apk = new File(install.getData().getPath());
		assertEquals("prodigi_updater.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}
}
