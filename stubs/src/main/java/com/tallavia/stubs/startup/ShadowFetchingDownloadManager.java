package com.tallavia.stubs.startup;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDownloadManager;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import static org.robolectric.shadow.api.Shadow.extract;

/**
 * Stand-in for Android's download service (the system side of DownloadManager, which Robolectric
 * only records): each enqueued request is fetched over HTTP into its destination file, its status
 * set to successful or failed, and ACTION_DOWNLOAD_COMPLETE is broadcast with its id, as the
 * system does.
 */
@Implements(DownloadManager.class)
public class ShadowFetchingDownloadManager extends ShadowDownloadManager {

	@Implementation
	@Override
	protected long enqueue(DownloadManager.Request request) {
		long id = super.enqueue(request);
		ShadowRequest shadow = extract(request);
		Uri destination = shadow.getDestination();
		int status = DownloadManager.STATUS_FAILED;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(shadow.getUri().toString()).openConnection();
			if (connection.getResponseCode() == 200 && destination != null) {
				File file = new File(destination.getPath());
				file.getParentFile().mkdirs();
				try (InputStream in = connection.getInputStream()) {
					Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
				}
				status = DownloadManager.STATUS_SUCCESSFUL;
			}
			connection.disconnect();
		} catch (IOException e) {
			// unreachable host: the download fails
		}
		shadow.setStatus(status);
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
		return id;
	}
}
