/*
 * Turns the camera's parsed file list into one DownloadAction per file and inserts them into the
 * queue, then tells the preview listener that capture has stopped and completes at once.
 */
package com.tallavia.iris.distance.action;

import android.os.Handler;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.PreviewListener;

public final class DownloadAllAction extends Action {
	private final Handler handler;
	private final PreviewListener state;

	public DownloadAllAction(Handler handler, PreviewListener state) {
		this.handler = handler;
		this.state = state;
	}

	@Override
	public final int enter(LensCommandQueue state, AofCamManager system) {
		// Reads the list that FileListObserver stored on the queue; if fileCount is zero, no
		// downloads are added.
		final var files = state.serializedFiles;
		Action[] actions = new Action[files.fileCount];
		for (int i = 0; i < files.fileCount; i++) {
			actions[i] = new DownloadAction(handler, this.state, files.files.get(i), i);
		}
		state.insertCommands(actions);
		this.state.onCaptureStop();
		return ActionResult.COMPLETE;
	}

	@Override
	public final int handleEvent(LensCommandQueue state, AofCamManager system, int event) {
		return ActionResult.CONTINUE;
	}

}
