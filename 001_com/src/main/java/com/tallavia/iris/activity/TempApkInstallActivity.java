/*
 * Works through a fixed queue of three apps, installing each one that is missing from an APK
 * bundled in assets. Each onResume drops entries whose package already reports a version, and
 * finishes with RESULT_OK once the queue is empty. Otherwise it prompts for the head entry and
 * schedules a TempApkInstallRunnable after 4.5 seconds; a tap cancels that and installs at once.
 * Installing copies the asset into a folder under public Downloads and opens it with the
 * package-archive viewer. Returning here re-checks the queue, and the folder is deleted on
 * destroy.
 */
package com.tallavia.iris.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.settings.AppInfo;
import com.tallavia.prodigi.common.application.BasicActivity;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.text.SilentOutput;
import com.tallavia.prodigi.common.view.MessageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;
import java.util.LinkedList;

public class TempApkInstallActivity extends BasicActivity implements View.OnClickListener {
	private static final File appsDirectory =
		new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
			"prodigi_apps");

	private MessageView messageView;
	/**
	 * The head of this list is always the entry to install next; onClick reads index 0.
	 */
	final LinkedList<ApkInstallEntry> pendingInstalls = new LinkedList<>();

	private Handler handler;
	/**
	 * Counts onResume passes without progress. It resets to 0 whenever an entry turns out to be
	 * installed, and the sixth pass in a row without progress finishes the activity as cancelled.
	 */
	private int installAttempts = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (VoiceManager.isAvailable()) {
			setContentView(R.layout.message_view);
		} else {
			setContentView(R.layout.simple_message_view);
		}

		messageView = (MessageView) findViewById(R.id.messageview);
		messageView.setOnClickListener(this);

		appsDirectory.mkdirs();

		MessageResources m = IrisApplication.getStrings();
		pendingInstalls.add(new ApkInstallEntry(this, "com.tallavia.prodigiupdater", "prodigi_updater.apk",
			new OcrMessage("ProdigiUpdater")));
		pendingInstalls.add(new ApkInstallEntry(this, "com.tallavia.calculator", "calculator.apk",
			m.getMessage(R.string.app_calculator_name)));
		pendingInstalls.add(new ApkInstallEntry(this, "com.tallavia.books", "books.apk",
			m.getMessage(R.string.app_books_name)));

		handler = new Handler();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (installAttempts == 5) {
			finish();
			setResult(RESULT_CANCELED);
			return;
		}
		installAttempts++;
		Iterator<ApkInstallEntry> it;
		ApkInstallEntry currentEntry;
		// Takes a fresh iterator each pass and checks only the head entry. The loop returns as
		// soon as the list becomes empty, so next() is never called on an empty list.
		for(;;) {
			it = pendingInstalls.iterator();
			currentEntry = it.next();
			if (!AppInfo.getVersionOf(currentEntry.packageName).isEmpty()) {
				it.remove();
				installAttempts = 0;
				if (pendingInstalls.isEmpty()) {
					showMessage(OcrMessage.EMPTY);
					setResult(RESULT_OK);
					finish();
					return;
				}
			} else {
				break;
			}
		}

		showMessage(OcrMessage.format(IrisApplication.getStrings().getMessage(R.string.install_apk), currentEntry.apkFile.text));
		// The delay is 4500 ms; onClick removes this posted runnable before installing.
		handler.postDelayed(new TempApkInstallRunnable(this), 4500);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		try {
			org.apache.commons.io.FileUtils.deleteDirectory(appsDirectory);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies the named asset in 1 KB chunks into the downloads folder, then asks the system to
	 * open it as a package archive in a new task. Any IOException ends the activity with
	 * RESULT_CANCELED.
	 */
	void copyAndInstall(String file) {
		InputStream in = null;
		FileOutputStream out = null;

		try {
			in = getAssets().open(file);

			File destination = new File(appsDirectory, file);
			out = new FileOutputStream(destination);

			byte[] buf = new byte[1024];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
			out.flush();
			out.close();

			Intent install = new Intent(Intent.ACTION_VIEW);
			install.setDataAndType(Uri.fromFile(destination), "application/vnd.android.package-archive");
			install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(install);
		} catch (IOException e) {
			e.printStackTrace();
			setResult(RESULT_CANCELED);
			finish();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (Exception ex) {
				Log.w(logTag, ex.getMessage());
			}
		}

	}

	@Override
	public void onClick(View v) {
		// A null token removes every pending callback and message, including the delayed install
		// runnable.
		handler.removeCallbacksAndMessages(null);
		copyAndInstall(pendingInstalls.get(0).apkPath);
	}

	private void showMessage(OcrMessage msg) {
		// Speaks the message when a voice is available; otherwise shows it with silent output.
		if (VoiceManager.isAvailable()) {
			messageView.show(msg, SpeakerProvider.getSpeaker());
		} else {
			messageView.show(msg, new SilentOutput());
		}
	}

}
