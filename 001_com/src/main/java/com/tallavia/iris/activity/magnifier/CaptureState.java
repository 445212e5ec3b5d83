package com.tallavia.iris.activity.magnifier;

import android.util.Log;
import android.view.View;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.ImageFileNamer;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;

/**
 * Multi-capture: the on-screen capture button takes numbered pages (0000001.jpg, 0000002.jpg, ...)
 * into a new document folder of the images folder, in place of opening the image viewer.
 */
class CaptureState extends MagnifierState {

	/** The page that the next capture makes. */
	static final class Page {
		int number = 1;
		String folder;
	}

	final Page page = new Page();
	final OsdMessageSink messages;

	CaptureState(final ConnectMagnifierActivity activity, final OsdMessageSink messages) {
		super(activity);
		this.messages = messages;
		page.folder = ImageFileNamer.nextFileName(new File(IrisApplication.imagesFolder));
	}

	@Override
	void start() {
		super.start();
		final ConnectMagnifierActivity connect = (ConnectMagnifierActivity) activity;
		if (connect.multiCaptureButtonView != null) {
			connect.multiCaptureButtonView.initialize();
			connect.multiCaptureButtonView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	void stop() {
		final ConnectMagnifierActivity connect = (ConnectMagnifierActivity) activity;
		if (connect.multiCaptureButtonView != null) {
			connect.multiCaptureButtonView.setVisibility(View.GONE);
		}
	}

	/**
	 * Takes the next page.
	 *
	 * @return false while a capture is under way
	 */
	boolean addCapture() {
		if (activity.isTakingPicture()) {
			return false;
		}
		activity.takePicture(true, false);
		return activity.isTakingPicture();
	}

	/**
	 * A capture takes the next page, with no copy in the images folder.
	 */
	@Override
	public void capture(final boolean flash) {
		if (!addCapture()) {
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
		}
	}

	/**
	 * The picture of a page has come: it is saved as the page.
	 */
	@Override
	public void openImageViewer() {
		activity.takingPicture = false;
		save(true);
	}

	/**
	 * Writes the last picture as the current page, then moves to the next page.
	 */
	public void save(final boolean playSound) {
		final byte[] data = com.tallavia.iris.camera.capture.CaptureState.getInstance().imageBuffer;
		final File folder = new File(page.folder);
		// A folder made here is a new document: its index makes it one (unserializeDocIndex writes
		// a missing index with no title yet and page 1; the OCR of page 1 titles it).
		if (folder.mkdirs()) {
			new PageSegmentationSerializer().unserializeDocIndex(new File(folder, "index.xml").getAbsolutePath());
		}
		final File picture = new File(folder, String.format(Locale.US, "%07d", page.number) + ".jpg");
		try (FileOutputStream out = new FileOutputStream(picture)) {
			out.write(data);
		} catch (IOException e) {
			Log.e(CaptureState.class.getName(), "The page could not be saved: " + e.getMessage());
			BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
			return;
		}
		MediaNotifier.scanFile(picture);
		if (playSound) {
			BeepPlayer.getInstance().play(BeepType.CHANGE_VALUE);
		}
		messages.show(OcrMessage.format(IrisApplication.getStringResources().getMessage(R.string.multicapture_saving_pagenumber),
				page.number), MessageDuration.SHORT, MessageStyle.CENTERED);
		page.number++;
		onFinished();
	}

	/**
	 * Called once a page is saved.
	 */
	protected void onFinished() {
	}

	/**
	 * @return true when each page is saved as soon as it is taken
	 */
	public boolean isAutoSave() {
		return true;
	}
}
