/*
 * Waits for the camera's file-list XML to be closed after writing, then parses it with Simple XML
 * into a SerializedFileList. It stores the result on the command queue and posts 600 on success or
 * 601 on failure to the queue's camera handler, which FileListAction maps to COMPLETE or FAILED.
 */
package com.tallavia.iris.distance.action;

import android.os.FileObserver;
import android.util.Log;

import com.tallavia.iris.distance.LensCommandQueue;
import com.tallavia.iris.distance.transfer.SerializedFileList;
import com.tallavia.iris.file.RecursiveFileObserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.ref.WeakReference;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.core.Persister;

class FileListObserver extends FileObserver {
	private File listFile;
	/**
	 * Held weakly, so a pending observer does not keep the queue alive; if the queue has been
	 * collected, the result is dropped.
	 */
	private final WeakReference<LensCommandQueue> stateRef;

	final FileListAction owner;

	public FileListObserver(FileListAction owner, LensCommandQueue state, File listFile) {
		// Listen for the file to be closed after writing
		super(listFile.getAbsolutePath(), FileObserver.CLOSE_WRITE);
		this.owner = owner;
		this.stateRef = new WeakReference<LensCommandQueue>(state);
		this.listFile = listFile;
	}

	@Override
	public void onEvent(int event, String file) {
		Log.d(getClass().getName(), RecursiveFileObserver.eventName(event));
		// Any other event is ignored and watching goes on until a close-after-write arrives.
		if (!(event == FileObserver.CLOSE_WRITE)) {
			return;
		}

		// File has been written, read file
		stopWatching();

		// Parse file and report the result
		final Serializer ser = new Persister();
		SerializedFileList files;
		Reader in = null;
		try {
			in = new InputStreamReader(new FileInputStream(listFile), "UTF-8");
			files = ser.read(SerializedFileList.class, in);
		} catch (Exception e) {
			e.printStackTrace();
			files = null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {}
			}
			// The list file is deleted whether or not parsing succeeded, so the next request
			// starts from a fresh file.
			listFile.delete();
		}

		final var state = stateRef.get();
		if (state != null) {
			state.serializedFiles = files;
			if (files == null) {
				state.cameraHandler.sendEmptyMessage(601);
			} else {
				state.cameraHandler.sendEmptyMessage(600);
			}
		}
		// Drops the owner's reference once the single event has been handled.
		owner.observer = null;
	}
}
