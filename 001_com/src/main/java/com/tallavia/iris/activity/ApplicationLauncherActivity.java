package com.tallavia.iris.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.ocr.nuance.NuanceOcrNative;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.BasicActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.text.SilentOutput;
import com.tallavia.prodigi.common.view.MessageView;

import java.io.File;

/**
 * Iris's launcher: runs the start-up steps in turn. A step whose execute starts a screen is waited
 * for; its result goes to that step, and when the launcher is back in front the step's isEnabled
 * tells whether the start goes on (false stops it). After the home screen returns, the steps run
 * again from the first.
 */
public class ApplicationLauncherActivity extends BasicActivity {
	static final String TAG = ApplicationLauncherActivity.class.getSimpleName();

	Intent ocrLocalIntent;
	Intent ocrRemoteIntent;
	Intent ttsIntent;

	/**
	 * True while the updater's APKs (PRODIGI*.apk) lie in the downloads folder: an update has just
	 * been installed.
	 */
	boolean updated;

	private ApkManager ocrApkManager;
	private ApkManager voiceApkManager;
	private LaunchStep[] steps;
	private int current = -1;
	private boolean stopped;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		File[] updateFiles = updateFolder().listFiles(new ProdigiApkFilter(this));
		updated = updateFiles != null && updateFiles.length > 0;
		ocrApkManager = new ApkManager(this, "com.tallavia.prodigiocr", 1);
		voiceApkManager = new ApkManager(this, "com.tallavia.prodigivoices", 2);
		steps = new LaunchStep[] { new TempApkInstallStep(this, (byte) 0), new UpdateCompleteStep(this, (byte) 0),
				new LicenseCheckStep(this, (byte) 0), new OcrInstallStep(this, (byte) 0),
				new VoicesExtractStep(this, (byte) 0), new VoicesInstallStep(this, (byte) 0),
				new StartServicesStep(this, (byte) 0), new LaunchHomeStep(this, (byte) 0) };
	}

	@Override
	protected void onResume() {
		super.onResume();
		while (!stopped) {
			if (current >= 0 && !steps[current].isEnabled()) {
				stopped = true;
				return;
			}
			current = (current + 1) % steps.length;
			if (steps[current].execute()) {
				return;
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (current >= 0) {
			steps[current].onActivityResult(requestCode, resultCode, data);
		}
	}

	ApkManager getOcrApkManager() {
		return ocrApkManager;
	}

	ApkManager getVoiceApkManager() {
		return voiceApkManager;
	}

	private static File updateFolder() {
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
	}

	/**
	 * Shows the message on the launcher's screen, spoken when speak is true (a voice is there).
	 */
	void showInstallMessage(int messageId, boolean speak) {
		setContentView(speak ? R.layout.message_view : R.layout.simple_message_view);
		((MessageView) findViewById(R.id.messageview)).show(CommonApplication.getMessages().getMessage(messageId),
				speak ? SpeakerProvider.getSpeaker() : new SilentOutput());
	}

	/**
	 * The voices on disk may have changed: the next VoiceManager.getInstance() loads them again.
	 */
	static void reloadVoices() {
		VoiceManager.reset();
	}

	/**
	 * The OCR package is there: its engine's libraries are loaded before its services restart.
	 */
	void loadOcrEngine() {
		NuanceOcrNative.loadLibraries();
	}

	/**
	 * Voices are there: Iris's settings, which are to be made only once voices exist, are taken
	 * up.
	 */
	void loadSettings() {
		AppSettings.getInstance();
	}

	/**
	 * The update is complete: the updater's APKs are deleted, so that the next start shows nothing.
	 */
	void clearUpdate() {
		File[] updateFiles = updateFolder().listFiles(new ProdigiApkFilter(this));
		for (File file : updateFiles == null ? new File[0] : updateFiles) {
			file.delete();
		}
		updated = false;
	}
}
