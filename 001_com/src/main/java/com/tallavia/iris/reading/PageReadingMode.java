/*
 * Page-level OCR reader that keeps two reading modes: a TextReader for zone reading and a
 * TtsTextReader for column reading. It routes calls to whichever one isSettingEnabled selects.
 * loadPage frees the previous result, runs OCR on a saved image and passes the segmentation to the
 * active mode, or reports the failure to it. While OCR runs, zone and page updates push the
 * segmentation to the active mode, and page updates also keep it as the current page. When
 * waitingForFirstText is set, zone updates are held back until there is a line to read, and
 * reading then starts from the first word.
 */
package com.tallavia.iris.reading;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.capture.CaptureListener;
import com.tallavia.iris.ocr.OcrAccResultRestored;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.segmentation.WordPosition;
import com.tallavia.iris.ocr.services.OcrLocalResult;
import com.tallavia.iris.view.ImageHost;
import com.tallavia.prodigi.common.view.ProgressCircle;

public class PageReadingMode extends OcrReader {

	private final String logTag8 = PageReadingMode.class.getName();

	private TextReader zoneReadingMode;
	public TtsTextReader columnReadingMode;
	public final ImageHost imageView;
	private IPageSegmentation pageSegmentation;
	public boolean columnMode = false;
	
	public PageReadingMode(		
			CaptureListener host,
			ImageHost imageView,
			ProgressCircle progressCircle,
			Rect navigationButtonsRect,
			boolean autoStartReading			
			)
	{
		// Mode 0 makes the OCR controller non-live.
		super(host, progressCircle, 0);
		// Both readers are built up front, so selectReadingMode only swaps references between
		// them.
		zoneReadingMode = new TextReader(imageView, navigationButtonsRect, this, autoStartReading);
		columnReadingMode = new TtsTextReader(imageView, navigationButtonsRect, isSettingEnabled(), this, autoStartReading);
		this.imageView = imageView;		
		// pageSegmentation is still null here, so the first selected mode gets no page or word.
		selectReadingMode(null);
	}

	@Override
	public final String getLayoutName()
	{
		// columnMode overrides the layout from settings; otherwise the base returns the label of
		// the configured reading unit.
		return columnMode ? "column" : super.getLayoutName();
	}
	
	public final boolean loadPage(String saveFile)
	{
		boolean results;

		OcrLocalResult.getInstance().freePageResult();
		// false: zone updates for this page are not held back for text, so before the page result
		// only single-zone updates reach the mode.
		pageSegmentation = getSegmentation(saveFile, false);
		if (pageSegmentation != null)
		{
			setPageSegmentation(pageSegmentation);
			results = true;
		} else
		{
			results = false;
			// A null segmentation means OCR produced nothing, and the active mode is told the page
			// failed.
			readingMode.onPageFailed();
		}
		return results;
	}

	public final void setPageSegmentation(IPageSegmentation pageResult)
	{
		this.pageSegmentation = pageResult;
		readingMode.setPageSegmentation(pageResult);
		// Also recorded in OcrAccResultRestored, as onOcrPageUpdate does.
		OcrAccResultRestored.getInstance().set(pageResult);
	}
	
	public final boolean hasText()
	{
		return pageSegmentation != null && pageSegmentation.hasText();
	}


	public final Rect getHighlightRect(boolean selected)
	{
		// selected: the rect of the word at the image view's word cursor, which is null when
		// getWordRectAt finds none; otherwise the mode's current word rect.
		return selected ? getWordRectAt(this.imageView.wordCursor.getIndex()) : readingMode.getCurrentWordRect();
	}

	@Override
	public final void onViewChanged()
	{
		if (readingMode != null)
			readingMode.onViewChanged();
	}

	//==============================================================

	@Override
	public void onOcrZoneUpdate(IPageSegmentation pageResult) {
		if (pageResult != null) {
			if (readingMode != null) {
                // Updates that have no zones yet are ignored.
                if (pageResult.getZones().size() > 0) {
                    if(waitingForFirstText)
                    {
                        if (pageResult.hasText()) {
                            // Frame 0 computes the lines from the start of the page; reading
                            // starts only once that yields at least one line.
                            pageResult.calculateLinesToRead(/*readingFrame*/0);
                            // do not update unless there is anything to read
                            if (pageResult.getLinesToRead().size() > 0) {
                                waitingForFirstText = false;
                                readingMode.onPageSegmentationChanged(pageResult);
                                notifyPageAvailable();
                                // Hands the first word's rectangle to the mode as the start point;
                                // ReadingMode.onRectChanged, for instance, acquires the screen
                                // wake lock.
                                readingMode.onRectChanged(pageResult.getWord(0).rectangle);
                            }
                        }
                        else if(pageResult.allZonesDone()) // no text found
                        {
                            Log.e(logTag8, "onOcrZoneUpdate -> all zone done but no text : show image only");
                            waitingForFirstText = false;
                            // Every zone finished without text: ReadingMode.onEndOfTextReached
                            // calls the listener's onReset, which ends the document.
                            readingMode.onEndOfTextReached();
                        }
                        else // no text found in zone yet
                        {
                            // Zones are still pending, so this waits for a later update.
                            Log.e(logTag8, "onOcrZoneUpdate -> there's no line yet");
                        }
                    }
                    else if (pageResult.getZones().size() == 1) {
                        // Without waiting, only an update with exactly one zone is pushed; updates
                        // with two or more zones are skipped here, and the mode gets the page
                        // result from onOcrPageUpdate.
                        readingMode.onPageSegmentationChanged(pageResult);
                        notifyPageAvailable();
                    }
                }
			}
			else
				Log.e(logTag8, "onFastOcrUpdate -> READER is NULL");
		}
	}

	@Override
	public void onOcrPageUpdate(IPageSegmentation pageResult) {
		super.onOcrPageUpdate(pageResult);
		// OcrAccResultRestored receives the result even when it is null; the local copy and the
		// mode are updated only for non-null results.
		OcrAccResultRestored.getInstance().set(pageResult);
		
		if (pageResult != null) {
			this.pageSegmentation = pageResult;
			if (readingMode != null) {
				readingMode.onPageSegmentationChanged(pageResult);
			}
			else
				Log.e(logTag8, "onAccurateOcrUpdate -> READER is NULL");
		}
	}

	@Override
	public void onPageSegmentationChanged(IPageSegmentation pageResult) {
		// Keeps the local copy in step so hasText, getWordRectAt and selectReadingMode see the
		// same page as the mode.
		this.pageSegmentation = pageResult;
		super.onPageSegmentationChanged(pageResult);
	}

	//============================================================
	
	public final void selectReadingMode(Rect wordRect)
	{		
		// Setting on selects the column (TTS) reader; setting off selects the zone reader.
		ReadingMode selectedReadingMode = isSettingEnabled() ? columnReadingMode : zoneReadingMode;
		// Nothing happens when the selection is unchanged, so the current mode is not activated
		// again.
		if (selectedReadingMode != readingMode)
		{
			new StringBuilder().append(selectedReadingMode).append(" selected");
			this.readingMode = selectedReadingMode;
			this.readingMode.onActivate();
			imageView.pageView.invalidate();
			if (pageSegmentation != null) {
				// The newly active mode receives the current page and the start word rect, which
				// is null from the constructor.
				this.readingMode.onWordSelected(pageSegmentation, wordRect);
			}
		}
	}

	public final Rect getWordRectAt(int wordNumber) {
		if (pageSegmentation != null)
		{
			WordPosition pos = pageSegmentation.getWordPosition(wordNumber);
			if (pos != null) {
				return pos.rectangle;  
			} else
				Log.e(logTag8, "getWordRectAt -> Word Position is NULL");
		} else
			Log.e(logTag8, "getWordRectAt -> Page Result is NULL");
		// Null when there is no page or no word at that index; callers must handle that.
		return null;
	}

	@Override
	public final boolean isFinished() {
		return this.readingMode.isFinished();
	}

	public final void restartReading() {
		// Zone reader: only getReadPosition is called. Column reader: TTS restarts only once its
		// TextView has a layout, because getLayout returns null before layout.
		if (readingMode.equals(zoneReadingMode))
			zoneReadingMode.getReadPosition();
		else if (columnReadingMode.textViewer.textView.getLayout() != null)
			columnReadingMode.ttsReader.restart();
	}
}
