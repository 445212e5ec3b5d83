/*
 * Fetches one camera file over HTTP and reports the result as a queue event. enter asks the camera
 * manager for the file's URL and hands a DownloadTask to a background runner. That task passes the
 * decoded bitmap to the preview listener and deletes the file on the camera, or posts event 700,
 * which handleEvent turns into FAILED.
 */
package com.tallavia.iris.distance.action;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.PreviewListener;
import com.tallavia.iris.distance.transfer.SerializedFile;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;

/** Downloads a single file being added to a queue. */
public class DownloadAction extends Action {
	/**
	 * DownloadTask posts its failure message through this handler.
	 */
	final Handler handler;
	final PreviewListener state;
	private final SerializedFile file;
	/**
	 * The file's position in the camera's list, which DownloadTask passes to the camera's delete
	 * call.
	 */
	final int index;

	static final String TAG = DownloadAction.class.getName();

	public DownloadAction(Handler handler, PreviewListener state, SerializedFile file, int index) {
		this.handler = handler;
		this.state = state;
		this.file = file;
		this.index = index;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		String urlString = system.GetDownloadUrl(file.fPath);
		URL url;
		try {
			url = new URL(urlString);
		} catch (MalformedURLException e) {
			e.printStackTrace();
			return ActionResult.FAILED;
		}

		IrisApplication.runInBackground(new DownloadTask(this, url, system));
		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		switch (event) {
			case -1610604543:
				return ActionResult.COMPLETE;
			case -1610604541:
			case -1610604540:
			// Sent by the download task when the download fails
			case 700:
				return ActionResult.FAILED;
			default:
				return ActionResult.CONTINUE;
		}
	}

	/** Loads a bitmap from the specified URL. */
	static Bitmap downloadBitmap(URL url) {
		// Returns null if opening or decoding fails; errors while closing are swallowed.
		InputStream stream = null;
		Bitmap bitmap = null;
		try {
			stream = url.openStream();
			bitmap = BitmapFactory.decodeStream(stream);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				stream.close();
			} catch (Exception e) {}
		}

		return bitmap;
	}
}
