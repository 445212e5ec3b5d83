/*
 * Tests each launcher start-up step on its own, against a launcher built by createLauncher, by
 * calling the step's execute, isEnabled or onActivityResult directly. Each test first sets up the
 * condition the step reacts to: installed packages, files in the public downloads folder, the
 * voice folder, or the managers' pendingExtraction flags. It then reads the outcome back through
 * Robolectric: activities the launcher started, services the application started, and the text of
 * the launcher's message view. Steps that share a manager, such as the voice install and extract
 * steps, see each other's flag changes through the launcher.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.tallavia.iris.activity.settings.SystemSettingsActivity;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.SettingsMenuTest;
import com.tallavia.iris.preferences.UserInterfaceModePreference;
import com.tallavia.iris.simpleMode.SimpleModeActivity;
import com.tallavia.iris.tts.service.TtsService;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.view.MessageView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowPackageManager;

import java.io.File;

/**
 * Each start-up step on its own, behind the licence check: when it is enabled, what it starts and
 * what its result does (the launcher is created, its steps are not run).
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchStepsTest {
	private ApplicationLauncherActivity launcher;
	/**
	 * Robolectric view of launcher, used to pop the activities it started; createLauncher replaces
	 * it together with launcher so the two always match.
	 */
	private ShadowActivity shadow;

	/**
	 * Called before every test and again in the update test, so that a launcher built after the
	 * download files exist is the one its step runs against.
	 */
	private void createLauncher() {
		// Only create() is driven, so the activity never reaches start or resume here.
		launcher = Robolectric.buildActivity(ApplicationLauncherActivity.class).create().get();
		shadow = shadowOf(launcher);
	}

	@Before
	public void setUp() {
		createLauncher();
	}

	/**
	 * Registers packageName with the shadow package manager; with launchable set it also adds
	 * packageName.Main with a MAIN/LAUNCHER filter, so a query for that package's launch activity
	 * resolves. For example, install("x", true) adds the component x/x.Main, while launchable
	 * false adds only the package info.
	 */
	private static void install(final String packageName, final boolean launchable) {
		final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
		final PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		info.versionName = "1.0";
		packages.installPackage(info);
		if (launchable) {
			final ComponentName main = new ComponentName(packageName, packageName + ".Main");
			packages.addActivityIfNotPresent(main);
			final IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
			filter.addCategory(Intent.CATEGORY_LAUNCHER);
			packages.addIntentFilterForActivity(main, filter);
		}
	}

	/**
	 * Steps report failures and missing packages through this message view, so tests read their
	 * text here.
	 */
	private String shownMessage() {
		return ((MessageView) launcher.findViewById(R.id.messageview)).getText();
	}

	/**
	 * Pops the next started activity, so each call consumes one; returns null once none is left,
	 * which lets a test assert that nothing was started.
	 */
	private String started() {
		final Intent intent = shadow.getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	@Test
	public void tempApkInstallStartsOnlyWithoutTheUpdater() throws Exception {
		final TempApkInstallStep step = new TempApkInstallStep(launcher, (byte) 0);
		assertTrue(step.execute());
		assertEquals(TempApkInstallActivity.class.getName(), started());

		install("com.tallavia.prodigiupdater", false);
		assertFalse(step.execute());
		assertNull(started());
	}

	@Test
	public void updateCompleteIsShownOnceAfterAnUpdate() throws Exception {
		final UpdateCompleteStep step = new UpdateCompleteStep(launcher, (byte) 0);
		assertFalse(step.execute());

		// mkdirs is needed because the downloads folder may not exist yet; with &&, the second
		// file is created only if the first was new.
		final File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		downloads.mkdirs();
		final File update = new File(downloads, "PRODIGI_IRIS.apk");
		final File other = new File(downloads, "prodigi_other.apk");
		assertTrue(update.createNewFile() && other.createNewFile());
		// A new launcher and a new step are built after the files exist; the first step has
		// already returned false.
		createLauncher();
		final UpdateCompleteStep after = new UpdateCompleteStep(launcher, (byte) 0);
		assertTrue(after.execute());
		final Intent dialog = shadow.getNextStartedActivity();
		assertEquals(InfoDialogActivity.class.getName(), dialog.getComponent().getClassName());
		assertEquals(R.string.update_complete, dialog.getIntExtra("MessageString", 0));
		// Only the exact update file name is deleted; the other apk remains, and with the file
		// gone the next execute returns false, so the dialog is shown once.
		assertFalse(update.exists());
		assertTrue(other.exists());
		assertFalse(after.execute());
	}

	@Test
	public void ocrInstallWithoutOcrStopsAndItsExtractionResultIsReported() {
		final OcrInstallStep step = new OcrInstallStep(launcher, (byte) 0);
		assertFalse(step.isEnabled());
		assertEquals("No text recognition package is installed.", shownMessage());

		// Nothing pending: nothing is started.
		assertFalse(step.execute());
		// The flag is set on the launcher's manager so that onActivityResult finds an extraction
		// pending; a cancelled result keeps it set, and only RESULT_OK clears it.
		launcher.getOcrApkManager().pendingExtraction = true;
		step.onActivityResult(1, Activity.RESULT_CANCELED, null);
		assertEquals("The installation failed.", shownMessage());
		assertTrue(launcher.getOcrApkManager().pendingExtraction);
		step.onActivityResult(1, Activity.RESULT_OK, null);
		assertFalse(launcher.getOcrApkManager().pendingExtraction);
	}

	@Test
	public void voicesExtractWithoutVoicesStopsAndAFailedExtractionEndsTheStart() {
		// no voices app: the device's voice folder is moved away for this test
		final java.io.File voices = new java.io.File(com.tallavia.iris.application.IrisApplication.getPrimaryVoicesPath());
		final java.io.File away = new java.io.File(voices.getParentFile(), "primary.away");
		// The rename happens before the try block, so if it fails the finally block does not try
		// to move a folder that was never moved.
		assertTrue(voices.renameTo(away));
		// The reset is paired with each rename, here and in the finally block, so the manager is
		// reset after every change to the folder.
		com.tallavia.iris.application.VoiceManager.reset();
		final VoicesExtractStep step = new VoicesExtractStep(launcher, (byte) 0);
		try {
			assertFalse(step.isEnabled());
			assertEquals("No voice package is installed.", shownMessage());

			// With request code 2, a cancelled result both shows the failure and finishes the
			// launcher.
			step.onActivityResult(2, Activity.RESULT_CANCELED, null);
			assertEquals("The installation failed.", shownMessage());
			assertTrue(launcher.isFinishing());
		} finally {
			assertTrue(away.renameTo(voices));
			com.tallavia.iris.application.VoiceManager.reset();
		}
	}

	@Test
	public void voicesAppIsStartedOnlyWhileAnExtractionIsPending() {
		// Installed as launchable so that the step has an activity to start once an extraction is
		// pending.
		install("com.tallavia.prodigivoices", true);
		final VoicesInstallStep step = new VoicesInstallStep(launcher, (byte) 0);
		assertFalse(step.execute());

		launcher.getVoiceApkManager().pendingExtraction = true;
		assertTrue(step.execute());
		final ShadowActivity.IntentForResult voices = shadow.getNextStartedActivityForResult();
		assertEquals("com.tallavia.prodigivoices", voices.intent.getPackage());
		assertEquals(2, voices.requestCode);

		// A separate extract step clears the flag on the launcher's shared manager, and the same
		// install step then returns false.
		new VoicesExtractStep(launcher, (byte) 0).onActivityResult(2, Activity.RESULT_OK, null);
		assertFalse(step.execute());
	}

	@Test
	public void startServicesStartsTheOcrAndSpeechServicesOnce() {
		final StartServicesStep step = new StartServicesStep(launcher, (byte) 0);
		// execute returns false even though it starts the three services, in the order checked
		// below; the second call starts none.
		assertFalse(step.execute());
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		assertEquals(OcrLocalService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(OcrRemoteService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		assertEquals(TtsService.class.getName(), app.getNextStartedService().getComponent().getClassName());
		app.clearStartedServices(); // the speech client's own requests

		assertFalse(step.execute());
		assertNull(app.getNextStartedService());
	}

	@Test
	public void launchHomeOpensTheHomeThatTheSettingShows() {
		final LaunchHomeStep step = new LaunchHomeStep(launcher, (byte) 0);
		// One preference object from the AppSettings singleton is read by the step and changed by
		// the settings screen and selectOption, so the same step instance follows each change.
		final UserInterfaceModePreference home = AppSettings.getInstance().homePreference;
		assertEquals("Standard", home.getColor().text);
		assertTrue(step.execute());
		final ShadowActivity.IntentForResult carousel = shadow.getNextStartedActivityForResult();
		assertEquals(ApplicationCarouselActivity.class.getName(), carousel.intent.getComponent().getClassName());
		// The standard home is started for a result with request code 0.
		assertEquals(0, carousel.requestCode);

		// The system settings' entry steps it to simple: the tiles.
		final SystemSettingsActivity settings = Robolectric.buildActivity(SystemSettingsActivity.class).setup().get();
		SettingsMenuTest.select(settings, "User interface");
		assertEquals("Simple", home.getColor().text);
		assertTrue(step.execute());
		assertEquals(SimpleModeActivity.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Option 1 of the setting's options is standard.
		home.selectOption(1);
		assertEquals("Standard", home.getColor().text);
		assertTrue(step.execute());
		assertEquals(ApplicationCarouselActivity.class.getName(),
				shadow.getNextStartedActivityForResult().intent.getComponent().getClassName());
	}
}
