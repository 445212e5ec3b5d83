/*
 * Drives TempApkInstallActivity through setup and checks the prompt it shows. It then lets 4.5
 * seconds of main-looper time pass and inspects the activity it started: a VIEW intent typed as an
 * Android package archive, whose data path names a non-empty file called prodigi_updater.apk.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.tallavia.prodigi.common.view.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.concurrent.TimeUnit;

/**
 * The temporary install of the updater, a screen of Iris's start (the licence download is
 * tried through the launcher in StartUpTest).
 */
@RunWith(RobolectricTestRunner.class)
public class StartUpScreensTest {

	@Test
	public void tempApkInstallCopiesTheUpdaterAndAsksForItsInstall() throws Exception {
		final TempApkInstallActivity screen = Robolectric.buildActivity(TempApkInstallActivity.class).setup().get();
		assertEquals("Installing ProdigiUpdater. Tap the screen to start.",
				((MessageView) screen.findViewById(R.id.messageview)).getText());
		// Advances the paused main looper's clock and runs tasks due within that span, without
		// waiting in real time.
		ShadowLooper.idleMainLooper(4500, TimeUnit.MILLISECONDS);
		final Intent install = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		final File apk = new File(install.getData().getPath());
		assertEquals("prodigi_updater.apk", apk.getName());
		// A nonzero length shows that content was written into the file, not just that the file
		// was created.
		assertTrue(apk.length() > 0);
	}
}
