/*
 * Runs recognition in accurate, Asian mode as one fixed zone instead of native zone location.
 * locateZones always reports one zone, and recognizeZones inserts one Zone built from a fixed
 * rectangle into the working page, without calling the native recognizer per zone. The working
 * page is either a private background Page or the shared foreground result, chosen for each
 * request. Abort requests through abortCurrentRecognition are ignored, and saving never triggers
 * an abort.
 */
package com.tallavia.iris.ocr.nuance;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.ocr.services.OcrLocalResult;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.settings.AppInfo;

import java.util.Vector;

public class NuanceOcrAsian extends NuanceOcrLocal {

	private IPageSegmentation workingPage;
	private Vector<Rect> zoneRects = new Vector<Rect>();
	private Page backgroundPage;

	private static final boolean DO_OCR_FOR_ASIAN = false;

	public NuanceOcrAsian() {
		// One zone covering the whole page
		zoneRects.add(new Rect(0, 0, 3264, 2448));
		priority = 1;
		// The background Page is created once and reused for every background request.
		backgroundPage = Page.create();
	}

	@Override
	protected void initNativeOcr() {
		Log.i(TAG, "initNativeOcr -> ACCURATE & ASIAN");
		nativeOcr.init(true,true);
		nativeOcr.setMaxLinePerZone(0); // No limit of lines per zone
		// The same background Page instance is reused, so clearing it here drops the zones left by
		// the previous run.
		backgroundPage.clear();
	}

	@Override
	public void abortCurrentRecognition() {
		Log.w(TAG, "abort -> DO NOT ABORT ASIAN OCR");
	}

	@Override
	protected IPageSegmentation getWorkingPage(boolean startedInBackground) {
		// The choice is also kept in workingPage, so the last page handed out stays reachable from
		// the instance.
		if (startedInBackground)
			workingPage = backgroundPage;
		else
			workingPage = OcrLocalResult.getInstance().getPageResult();
		return workingPage;
	}

	@Override
	protected RecResult saveSegmentation(ImageRequest request) {
		IPageSegmentation p = getWorkingPage(request.startedInBackground);
		// The segmentation is written for the image path, tagged with the app's own version.
		p.saveSegmentation(request.imagePath, AppInfo.getOwnVersion(), false);
		return RecResult.SUCCESS;
	}

	@Override
	protected void acknowledgeDone(ImageRequest request) {
		// This runs for any request, foreground or background, as long as a background listener is
		// set.
		if (backgroundListener != null) {
			backgroundListener.recognitionBackgroundDone(request.imagePath);
			Log.i(TAG, "[BACKGROUND] ASIAN OCR DONE: "+request.imagePath);
		}
	}

	@Override
	protected boolean mustAbortAfterSave(ImageRequest request) {
		Log.i(TAG, "mustAbortAfterSave -> false (always)");
		return false;
	}

	@Override
	protected void detectParagraphs(IPageSegmentation p) {
		p.setAccurate();
		p.detectParagraphs();
	}

	@Override
	protected int locateZones() {
		return 1; // 1 zone always exists for Asian
	}

	@Override
	protected RecResult recognizeZones(int nbZones, ImageRequest request) {
		RecResult ret = RecResult.SUCCESS;
		IPageSegmentation page = getWorkingPage(request.startedInBackground);
		if (page instanceof Page)
			((Page)page).setLanguage(AppSettings.getInstance().languagePreference.getString());
		Log.i(TAG, "+++ recognizeZones +++ : background="+request.startedInBackground);

		// A vanished image aborts the request, and a background caller is still told it is done so
		// it does not wait on this path.
		if (!imageExists(request.imagePath)) {
			Log.w(TAG, "*** LOCAL OCR : IMAGE HAS BEEN DELETED : " + request.imagePath);
			setAbort(true);
			if (request.startedInBackground && backgroundListener != null)
				backgroundListener.recognitionBackgroundDone(request.imagePath);
			Log.i(TAG, "--- recognizeZones --- : ABORTED");
			ret = RecResult.ABORT;
		}
		else {
			Zone z = new Zone(zoneRects, true);
			z.setInfo(new OcrZoneInfo(0, true, true));
			page.insertInOrder(z);
			// true is passed because the only zone is also the last one.
			if (eventListener != null)
				eventListener.recognitionResultUpdated(true);
			Log.i(TAG, "--- recognizeZones --- : SUCCEEDED");
		}
		return ret;
	}
}
