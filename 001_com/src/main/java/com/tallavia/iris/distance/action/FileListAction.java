package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.distance.LensCommandQueue;

import java.io.File;
import java.io.IOException;

/** Downloads the file list from the camera. */
public final class FileListAction extends Action {

	/**
	 * The observer clears this field once it has read the list.
	 */
	FileListObserver observer;

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		// Get the application's cache directory
		final var context = IrisApplication.getAppContext();
		final var cache = context.getCacheDir();

		// Watch for the list file to be written
		final var listFile = new File(cache, "distance_files.xml");
		try {
			listFile.createNewFile();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		observer = new FileListObserver(this, state, listFile);
		observer.startWatching();

		// Sends the request to the camera
		system.Aof_CameraGetXML_FileList(cache.getAbsolutePath(), "distance_files.xml");

		return ActionResult.CONTINUE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		// These are the codes FileListObserver posts after parsing: 600 on success and 601 on
		// failure.
		if (event == 600) {
			return ActionResult.COMPLETE;
		} else if (event == 601) {
			return ActionResult.FAILED;
		} else {
			return ActionResult.CONTINUE;
		}
	}

}
