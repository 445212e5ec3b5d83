package com.tallavia.iris.ocr.nuance;

import android.util.Log;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.services.OcrLocalResult;

/**
 * Lower-latency variant: no accurate or Asian mode, and at most 5 lines per zone.
 */
public class NuanceOcrFast extends NuanceOcrLocal {

	private static int MAX_LINES_PER_ZONES = 5;

	@Override
	protected void initNativeOcr() {
		nativeOcr.init(false,false);
		nativeOcr.setMaxLinePerZone(MAX_LINES_PER_ZONES);
	}

	@Override
	protected IPageSegmentation getWorkingPage(boolean startedInBackground) {
		return OcrLocalResult.getInstance().getPageResult(); // On reste toujours dans le foreground pour le Fast. Override en cas contraire
	}

	@Override
	protected RecResult saveSegmentation(ImageRequest request) {
		return RecResult.SUCCESS;
	}

	@Override
	protected void acknowledgeDone(ImageRequest request) {
		// Fast OCR does not use background results
	}

	@Override
	protected boolean mustAbortAfterSave(ImageRequest request) {
		Log.d(TAG, "mustAbortAfterSave -> "+request.saveResultsToTxt);
		return request.saveResultsToTxt;
	}

	@Override
	protected void detectParagraphs(IPageSegmentation p) {
		// No paragraphs in FAST mode
	}
}
