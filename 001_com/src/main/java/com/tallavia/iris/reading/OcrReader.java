/*
 * Base reader that owns an OCR controller, receives its events and passes reading commands on to a
 * ReadingMode that can be swapped. The constructor picks the Asian or the dual controller from the
 * primary voice and gives it the progress circle. getSegmentation then starts OCR for a file and
 * resets the once-per-page notice. OCR callbacks either tell the host once that the page is ready
 * or go to an optional eventListener. Nearly every ReaderBase method just calls the same method on
 * readingMode, so a subclass must assign readingMode before any of them is used. onReset ends the
 * document unless the host keeps the image.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.ocr.IOcrControllerEvents;
import com.tallavia.iris.ocr.OcrAsianController;
import com.tallavia.iris.ocr.OcrController;
import com.tallavia.iris.ocr.OcrDualController;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.controller.AppInitializer;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;
import com.tallavia.prodigi.common.view.ProgressCircle;

public abstract class OcrReader extends ReaderBase implements ReaderListener, IOcrControllerEvents {
	private final String logTag = OcrReader.class.getName();
	
	protected OcrController ocrController;
	protected IOcrControllerEvents eventListener;
	public boolean endOfDocument = false;
	protected boolean waitingForFirstText = false;

	private boolean pageReadyNotified = false;
	private final OsdMessageSink messages = new OsdMessageSink();

	private final CaptureListener host;
	protected ReadingMode readingMode;

	public OcrReader(CaptureListener host, ProgressCircle progressCircle, int mode) {
		this.host = host;

		// isLive is true only for mode 202; the PageReadingMode constructor passes 0, so it builds
		// a non-live controller.
		boolean isLive = mode == 202; 
		// A CJK primary voice selects the Asian controller, any other the dual controller; both
		// get this reader as their event listener.
		if (VoiceManager.getInstance().isCjkPrimary)
		{
			ocrController = new OcrAsianController(isLive, this);
		} else
		{
			ocrController = new OcrDualController(isLive, this);
		}
		ocrController.setProgressCircle(progressCircle);
	}

	public final void setEventListener(IOcrControllerEvents listener) {
		eventListener = listener;
	}

	/**
	 * GET THE SEGMENTATION FOR AN IMAGE FILE
	 */
	public IPageSegmentation getSegmentation(String file, boolean waitForFirstText) {
		// Reset before OCR starts so notifyPageAvailable fires once for this new page;
		// waitForFirstText tells PageReadingMode.onOcrZoneUpdate whether to hold zone updates back
		// until there is a line to read.
		waitingForFirstText = waitForFirstText;
		pageReadyNotified = false;
		return ocrController.getSegmentationFor(file);
	}

	public final String getSavingPath() {
		return ocrController.getSavingPath();
	}

	public static boolean isSettingEnabled() {
		return AppInitializer.getInstance().isEnabled();
	}

	//================= READER LISTENER ===========================================
	
	/**
	 * END OF DOCUMENT
	 */
	@Override 
	public final void onReset() {
		// When the host handles keep-image and returns true, there is no beep, no message, and
		// endOfDocument is left unchanged. Otherwise reading ends here.
		if (!host.handleKeepImage(true)) {
			BeepPlayer.getInstance().play(BeepType.BEEP);
			// Stays true until onRestart clears it.
			endOfDocument = true;
			endReading();
			final OcrMessage message = CommonApplication.getStrings().getMessage(R.string.message_end_of_document);
			messages.show(message, MessageDuration.LONG, MessageStyle.CENTERED);
			AppInitializer.getInstance().announce(message);
		}
	}	

	/**
	 * ZONE OCR : NOTIFY AT BUILD ZONE SEGMENTATION UPDATE
	 */
	@Override
	public void onOcrZoneUpdate(IPageSegmentation pageSegmentation) {
		// Zone updates are ignored here; PageReadingMode overrides this to pass partial results to
		// the reading mode.
		Log.w(logTag, "GENERIC : onFastOcrUpdate - do nothing");
	}

	/**
	 * PAGE OCR : NOTIFY AT BUILD PAGE SEGMENTATION UPDATE
	 */
	@Override
	public void onOcrPageUpdate(IPageSegmentation pageSegmentation) {
		// The base class only marks the page as available; subclasses also store and deliver the
		// segmentation.
		notifyPageAvailable();
	}

	protected final void notifyPageAvailable() {
		// pageReadyNotified makes host.onZoomOut run at most once per getSegmentation call, even
		// though both zone and page updates call this.
		if (!pageReadyNotified) {
			pageReadyNotified = true;
			Log.i(logTag, "OCR for current page is available");
			host.onZoomOut();
		}
	}

	@Override
	public void onOcrPagePlacementModified() {
		Log.i(logTag, "GENERIC : onFastPagePlacementModified");
		// eventListener is optional; with none set, these events are dropped after logging.
		if (eventListener != null)
			eventListener.onOcrPagePlacementModified();
	}

	@Override
	public void onOcrImageFileRenamed(String file) {
		Log.i(logTag, "GENERIC : onAccurateOcrImageFileRenamed -> " + file);
		if (eventListener != null)
			eventListener.onOcrImageFileRenamed(file);
	}

	@Override
	public final void onOcrMessage(OcrMessage message, boolean addSpaces) {
		if (eventListener != null)
			eventListener.onOcrMessage(message, addSpaces);			
	}

	//========================================================================

	//======================= READING MODE DELEGATION  ========================

	public void stopReading() {
		readingMode.onReadingStopped();
	}

	public void startReading() {
		readingMode.onReadingStarted();
	}

	@Override
	public final void onActivate()
	{
		readingMode.onActivate();
	}

	public void onRectChanged(Rect rect)
	{
		readingMode.onRectChanged(rect);
	}

	public void endReading() {
		readingMode.onReadingEnded();
	}

	@Override
	public final boolean isReading() {
        return readingMode.isReading();
    }

	@Override
    public final boolean isPaused() {
        return readingMode.isPaused();
    }

	@Override
    public final boolean isStopped() {
        return readingMode.isStopped();
    }

	@Override
    public final void onPause() {
        readingMode.onPause();
    }

	@Override
    public final void onResume() {
        readingMode.onResume();
    }

	@Override
    public final void onStop() {
        readingMode.onStop();
    }

	@Override
    public final void setLayout(String layoutName) {
    	readingMode.setLayout(layoutName);
    }

	@Override
    public final boolean changeTextSize(float progress) {
    	return readingMode.changeTextSize(progress);
    }

	@Override
    public final void onRestart() {
    	// Clear the flag set by onReset so the restarted mode is no longer at end of document.
    	endOfDocument = false;
    	readingMode.onRestart();
    }

	@Override
	public void onPageSegmentationChanged(IPageSegmentation pageSegmentation)
	{
		readingMode.onPageSegmentationChanged(pageSegmentation);
	}

	@Override
	public Rect getCurrentWordRect() {
        return readingMode.getCurrentWordRect();
    }

	public void destroyOcr() {
		// Tears down the OCR controller built in the constructor.
		ocrController.destroy();
	}
}
