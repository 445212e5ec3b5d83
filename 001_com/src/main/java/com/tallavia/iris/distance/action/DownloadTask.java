package com.tallavia.iris.distance.action;

import android.graphics.Bitmap;
import android.util.Log;

import com.fenveno.SDK.aofcameralib.AofCamManager;

import java.net.URL;

/**
 * Downloads one image off the calling thread. On failure it posts 700 to the owner's handler,
 * which DownloadAction treats as a failed download.
 */
final class DownloadTask implements Runnable {
	final DownloadAction owner;
	final AofCamManager manager;
	final URL url;

	DownloadTask(DownloadAction owner, URL url, AofCamManager manager) {
		this.owner = owner;
		this.url = url;
		this.manager = manager;
	}

	@Override
	public final void run() {
		// Attempt to download the image
		var bitmap = DownloadAction.downloadBitmap(url);
		if (null == bitmap) {
			// Report the failure to the action
			Log.e(DownloadAction.TAG, "Download failed");
			owner.handler.sendEmptyMessage(700);

		} else {
			// Install the bitmap as the current preview, and delete
			// the image on the camera
			owner.state.onPreviewFrame(bitmap);

			Log.d(DownloadAction.TAG, "Deleting remote image at index " + owner.index);
			// The remote image is deleted by its position in the file list, not by path.
			manager.Aof_CameraSetDeleteFile(owner.index);
		}
	}
}
