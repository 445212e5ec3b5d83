package com.tallavia.iris.ocr.services;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.Page;

/**
 * Process-wide holder for a single page segmentation result.
 */
public final class OcrLocalResult {

	private static OcrLocalResult instance = null;


	private Page pageResult;

	/**
	 * We only keep one instance of the OCR result.
	 *
	 * @return The instance.
	 */
	public static OcrLocalResult getInstance() {
		// The first call creates the instance. There is no locking, so calls are expected from one
		// thread.
		if(instance == null) {
			instance = new OcrLocalResult();
		}
		return instance;
	}

	/**
	 * Returns the segmentation result.
	 *
	 * @return
	 *            The segmentation result
	 */
	public final IPageSegmentation getPageResult() {
		// After freePageResult the next call creates a fresh Page, so callers never get null.
		if (pageResult == null) {
			pageResult = Page.create();
		}
		return pageResult;
	}

	/**
	 * Clears the last OCR results (if it exists).
	 */
	public final void freePageResult(){
		pageResult = null;
	}


}
