/*
 * Watches the images folder recursively and hands unprocessed images to the OCR engine as
 * background requests, not from the camera. Image file events become delayed handler messages
 * keyed by the hashCode of the file or its document folder, so bursts of writes collapse into one
 * message; later events cancel or replace pending ones. The handler then either runs a full scan
 * through checkForBackground or queues the file or folder carried by the message. An image counts
 * as processed once a same-named .xml file sits beside it.
 */
package com.tallavia.iris.ocr.nuance;

import android.os.FileObserver;
import android.os.Handler;
import android.util.Log;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileEventListener;
import com.tallavia.iris.file.FileExtensions;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.FileSaveWaiter;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.file.RecursiveFileObserver;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.regex.Pattern;

/**
 * This class will detect any external file system changes and will attempt to
 * access the file system to see if new images need to be processed
 */
class FolderImageScanner implements FileEventListener {
	static final String TAG = FolderImageScanner.class.getName();
	/**
	 * Matches a path ending in the images folder's part below external storage, then exactly seven
	 * digits; slashes are escaped and find() allows any prefix.
	 */
	private static final Pattern documentFolderPatern = Pattern.compile(IrisApplication.imagesFolder.substring(IrisApplication.externalStorageDir.length()).replace("/", "\\/") + "\\d{7}$");
	private final File galleryFolder;
	private static final int DELAY_BEFORE_JOB = 1 * 1000; // in milliseconds
	private RecursiveFileObserver folderObserver;

	final NuanceOcr ocrEngine;
	private final Handler handler;
	private static final int RUN_BACKGROUND_CHECK_MSG = 1;

	public FolderImageScanner(NuanceOcr ocrEngine) {
		this.ocrEngine = ocrEngine;
		galleryFolder = new File(IrisApplication.imagesFolder);
		// A device that has not captured yet has no images folder, and only a folder can be watched.
		galleryFolder.mkdirs();
		folderObserver = new RecursiveFileObserver(IrisApplication.imagesFolder, this);
		handler = new ScanHandler(this);
	}

	public void stopObserving() {
		folderObserver.stopWatching();
	}

	public void startObserving() {
		folderObserver.startWatching();
	}

	public void execute() {
		// Coalesces calls: while one check is pending, further calls add nothing, so a burst
		// yields a single scan one second later.
		if (!handler.hasMessages(RUN_BACKGROUND_CHECK_MSG)) {
			handler.sendEmptyMessageDelayed(RUN_BACKGROUND_CHECK_MSG, DELAY_BEFORE_JOB);
		}
	}

	/** Called by the handler. */
	public void checkForBackground(String lastPathProcessed) {
		Log.i(TAG, "Checking for files...");
		String nextBackgroundImage = getFileToProcess(lastPathProcessed);
		if (nextBackgroundImage != null) {
			// Blocks until the file is fully written, so the engine never receives a partially
			// saved image.
			FileSaveWaiter.waitUntilSaved(new File(nextBackgroundImage));
			setNextImage(nextBackgroundImage);
		} else {
			Log.i(TAG, "No more files to process");
		}
	}

	final boolean setNextImage(String imagePath) {
		final ImageRequest ir = new ImageRequest();
		ir.imagePath = imagePath;
		ir.startedInBackground = true;
		ir.fromCamera = false;
		// Returns the engine's verdict; only accepted images are logged.
		if (ocrEngine.setNextImage(ir)) {
			Log.i(TAG, "Found " + imagePath);
			return true;
		}

		return false;
	}

	/**
	 * This method should not be called on the Main Thread. It does File System
	 * operations that could take more than an acceptable time to return.
	 */
	private String getFileToProcess(String lastPathProcessed) {
		// A previous path whose parent is a page directory is searched first, so one document
		// finishes before the gallery is rescanned.
		if (lastPathProcessed != null) {
			File lastProcessed = new File(lastPathProcessed);
			File parent = lastProcessed.getParentFile();

			if (FileUtils.isPageDirectory(parent)) {
				String nextImage = getNextImageInDocument(parent, lastProcessed);
				if (nextImage != null) {
					return nextImage;
				}
			}
		}

		return getFirstImageInDir(galleryFolder);
	}

	/** This method should not be called on the Main Thread. */
	private String getNextImageInDocument(File pageDirectory, File lastProcessed) {
		File[] filesInDir = FileUtils.listImages(pageDirectory);
		Arrays.sort(filesInDir);
		int lastProccessedIndex = 0;
		while  ((lastProccessedIndex < filesInDir.length) && (!lastProcessed.equals(filesInDir[lastProccessedIndex]))) {
			++lastProccessedIndex;
		} 
		// Wraps around after the last processed file: with sorted a,b,c,d and last b, it checks c,
		// d, then a. If last is absent, the index equals the length and only the second loop runs.
		for (int i = lastProccessedIndex + 1 ; i < filesInDir.length; ++i) {
			if(!isProcessed(filesInDir[i])) {
				return filesInDir[i].getAbsolutePath();
			}
		}
		for (int i = 0 ; i < lastProccessedIndex; ++i) {
			if(!isProcessed(filesInDir[i])) {
				return filesInDir[i].getAbsolutePath();
			}
		}
		return null;
	}

	static String getFirstImageInDir(File dir) {

		File[] filesInDir = FileUtils.listImagesAndDirectories(dir);
		if (filesInDir != null) {
			if (!FileUtils.isPageDirectory(dir)) {
				// Non-page folders are visited in descending name order; page directories keep
				// their listed order.
				Arrays.sort(filesInDir, Collections.reverseOrder());
			}
			for (File file : filesInDir) {
				if (file.isDirectory()) {
					String result = getFirstImageInDir(file);
					if (result != null) {
						return result;
					}
				} else if (!isProcessed(file)) {
					return file.getAbsolutePath();
				}
			}
		}
		return null;
	}

	static boolean isProcessed(File image) {
		final String withoutExtension = FileNames.stripExtension(image.getName());
		// "0001.jpg" counts as processed when "0001.xml" exists in the same folder.
		return new File(image.getParent(), withoutExtension + ".xml").exists();
	}

	@Override
	public void onFileEvent(int eventType, File file) {
		if (FileExtensions.endsWithAny(file.getName(), FileExtensions.IMAGE_EXTENSIONS)) {
			final File fileParent = file.getParentFile();
			switch (eventType) {
			case FileObserver.MOVED_TO:
			case FileObserver.CLOSE_WRITE:
				// A document folder still lacking index.xml gets its pending message replaced, so
				// each new page pushes the folder's scan back one second.
				if (documentFolderPatern.matcher(fileParent.getAbsolutePath()).find() && !new File(fileParent, "index.xml").exists()) {
					handler.removeMessages(fileParent.hashCode());
					handler.sendMessageDelayed(handler.obtainMessage(fileParent.hashCode(), fileParent), 1 * 1000);
				} else if (!handler.hasMessages(file.hashCode())) {
					handler.sendMessageDelayed(handler.obtainMessage(file.hashCode(), file), 1 * 1000);
				}
				break;
			case FileObserver.MODIFY:
			case FileObserver.MOVED_FROM:
			case FileObserver.DELETE:
				// A changed, moved-away or deleted image cancels pending work for both the file
				// and its folder.
				handler.removeMessages(fileParent.hashCode());
				handler.removeMessages(file.hashCode());
				break;

			default:
				break;
			}
		}
	}
}
