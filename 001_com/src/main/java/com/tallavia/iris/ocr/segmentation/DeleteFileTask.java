/*
 * Timer task that, when its Timer fires, deletes the file at oldAbsolutePath through
 * MediaNotifier, so the deletion can be scheduled rather than done immediately.
 */
package com.tallavia.iris.ocr.segmentation;

import com.tallavia.iris.file.MediaNotifier;

import java.io.File;
import java.util.TimerTask;

final class DeleteFileTask extends TimerTask {
	final Page	page;
	final String oldAbsolutePath;
	
	DeleteFileTask(Page p_page, String oldAbsolutePath) {
		super();
		this.page = p_page;
		this.oldAbsolutePath = oldAbsolutePath;
	}

	@Override
	public final void run() {
		
		MediaNotifier.deleteFile(new File(oldAbsolutePath));
	}

}
