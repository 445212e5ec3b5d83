package com.tallavia.iris.reading;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.prodigi.common.ui.message.MessageDuration;

import java.util.Vector;

/**
 * Waits for the OCR results and starts reading as soon as the page has text;
 * when the accurate results contain no text, the user is told so.
 */
final class WaitForOcrState extends WaitForReadState {
	@Override
	public final void onPageSegmentationChanged(IPageSegmentation result) {
		// Unlike the base handler, this one needs a non-null result.
		if (result.hasText()) {
			super.onPageSegmentationChanged(result);
			// A null rectangle starts reading from the whole image.
			super.start(null);
		} else if (result.accurateResults()) {
			controller5.showNoTextMessage();
			// Switch state once the message has been shown.
			controller5.imageView
					.postDelayed(new WaitForOcrTask(this),
							MessageDuration.SHORT.millis);
		} else {
			// Faster results without text only refresh the page; waiting continues.
			controller5.updatePage(result);
		}
	}

	@Override
	public final void onPageSegmentationUpdate(int zoneIdentifier,
			Vector<Line> lines) {
		// Any text triggers the start; start itself defers reading until a sentence is available.
		if (controller5.pageSegmentation.hasText()) {
			super.start(null);
		}
	}

	@Override
	public final boolean isPaused() {
		return true;
	}

	@Override
	public final void pause() {
		Log.i(controller5.logTag, "WaitForOcr: pause");
		super.pause();
		controller5.stopSpeaking();
		TtsReadingMode.playBeep();
		controller5.setState(controller5.pausedState);
	}

	@Override
	public final void stop() {
		super.stop();
		Log.e(controller5.logTag, "WaitForOcr: stop");
		controller5.setState(controller5.stoppedState);
		Log.i(controller5.logTag, "Reading: stop");
		controller5.stopSpeaking();
	}

	WaitForOcrState(TtsReadingMode controller5) {
		super(controller5);
		this.controller5 = controller5;
	}

	final TtsReadingMode controller5;
}
