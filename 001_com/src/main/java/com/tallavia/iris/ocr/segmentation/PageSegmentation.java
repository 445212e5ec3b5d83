/*
 * Abstract base for one OCR page: it holds the page's zones, text, image info and flags, and hands
 * every reading-position query to a PageSegmentationParser. The constructor links the parser back
 * to this instance, so the parser reads zones, text, accuracy and the last line through this
 * object. Methods that work out lines or words are synchronized on this segmentation. Paired word
 * methods differ only in the flag they pass, with true asking the parser for the following word.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;
import android.util.Log;

import java.util.Vector;

/**
 * Base page segmentation, delegating reading positions to a PageSegmentationParser
 */
public abstract class PageSegmentation implements IPageSegmentation, ISegmentationConstants {
	
	private static final String TAG = PageSegmentation.class.getName();
	
	protected PageSegmentationParser parser = null;

	protected IPageSegmentationEvents listener = null;

	/**
	 * The parser passes this flag to Line.getLengthEx and getTextEx when it measures lines, so it
	 * changes every computed offset; setAccurate only ever sets it to true.
	 */
	public boolean accurateResults = false;

	public String allText = "";

	protected ImageInfo imageInfo = new ImageInfo();
	
	public boolean allZoneProceed = false;

	public ZoneList zones = new ZoneList();
	
	private String sourcePath;

	public PageSegmentation(PageSegmentationParser iParser) {
		super();
		parser = iParser;
		// iParser must not be null; linking back here lets the parser query this page's zones and
		// text.
		parser.setPageSegmentation(this);
	}

	/**
	 * @return if OCR results are accurate
	 */
	@Override
	public boolean accurateResults() {
		return accurateResults;
	}

	@Override
	public void setAccurate() {
		accurateResults = true;
	}

	/**
	 * @return full path to source image
	 */
	@Override
	public String getSourcePath() {
		return sourcePath;
	}
	
	public void setSourcePath(String iPath) {
		this.sourcePath = iPath;
	}

	@Override
	public boolean allZonesDone() {
		return allZoneProceed;
	}

	@Override
	public boolean lastZoneDone() {
		// An empty zone list gives false before lastElement would throw; otherwise the last zone's
		// info decides.
		return !zones.isEmpty() && zones.lastElement().getInfo().lastOfPage;
	}

	/**
	 * Notifies the listener of the current page segmentation update
	 */
	protected void update(int startZoneId, Vector<Line> newLines) {
		// With no listener set, updates are dropped.
		if (listener != null) {
			listener.onPageSegmentationUpdate(startZoneId, newLines);
		}
	}
	
	@Override
	public PageSegmentationParser getParser() {
		return parser;
	}

	@Override
	public void setListener(IPageSegmentationEvents iListener) {
		listener = iListener;
	}

	@Override
	public Vector<Line> getLinesToRead() {
		return parser.getLinesToRead();
	}

	@Override
	public int getLineOffset(LineId iLineId) {
		return parser.getLineOffset(iLineId);
	}

	@Override
	public boolean hasTextToRead() {
		return parser.hasTextToRead();
	}

	@Override
	public Word moveReadingPositionToNextWord() {
		return parser.moveReadingPositionToNextWord();

	}

	@Override
	public synchronized void calculateLinesToRead(Rect rcWnd, boolean fromWord) {
		parser.calculateLinesToRead(rcWnd, fromWord);
	}

	@Override
	public synchronized void calculateLinesToRead(int readingOffset) {
		parser.calculateLinesToRead(readingOffset);
	}

	@Override
	public int getCurrentReadPosition() {
		return parser.getCurrentReadPosition();
	}

	@Override
	public int getStartOffsetInLine() {
		return parser.getStartOffsetInLine();
	}

	@Override
	public synchronized Word getWordFromLinesToRead(int readingLineOffset, int wordPosition) {
		return parser.getWordFromLinesToRead(readingLineOffset, wordPosition, false);

	}

	@Override
	public synchronized Word getNextWordFromLinesToRead(int lineOffset, int wordPosition) {
		// Passing true makes the parser step to the next word, or to the first word of the next
		// line after a line's last word.
		return parser.getWordFromLinesToRead(lineOffset, wordPosition, true);
	}

	@Override
	public synchronized Word getWord(int wordPosition) {
		return parser.getWord(wordPosition, false);
	}

	@Override
	public synchronized Word getNextWord(int position) {
		return parser.getWord(position, true);

	}

	@Override
	public synchronized WordPosition getWordPosition(int wordPosition) {
		return parser.getWordPosition(wordPosition, false);
	}

	@Override
	public synchronized WordPosition getNextWordPosition(int wordPosition) {
		return parser.getWordPosition(wordPosition, true);
	}

	@Override
	public synchronized WordPosition getWordPositionFromRect(Rect wordRectangle) {
		return parser.getWordPositionFromRect(wordRectangle);
	}

	@Override
	public ImageInfo getImageInfo() {
		return imageInfo;
	}

	@Override
	public void setReadingPosition(int readingOffset) {
		parser.setReadingPosition(readingOffset);
	}
	
	@Override
	public synchronized void detectParagraphs() {

	}
	
	@Override
	public boolean hasText() {
		// Returns true for the first non-image zone found, even if that zone has no lines.
		for (Zone z : zones)
		{
			if (!z.isImageZone)
			{
				return true;
			}
		}
		return false;
	}
	
	@Override
	public Line getLastLine() {
		// Walks zones from last to first by order, skipping image zones and empty ones; gives null
		// if no text line exists.
		for (int zoneIndex = zones.size() - 1; zoneIndex >= 0; zoneIndex--) {
			Zone zone = zones.getByOrder(zoneIndex);
			if (!zone.isImageZone() && !zone.get().isEmpty()) {
				return zone.get().lastElement();
			}
		}
		return null;
	}

	/**
	 * Flags the same line getLastLine finds; the parser's offset lookup reads lastLineOfPage to
	 * stop at the page end.
	 */
	public synchronized void updateLastLineOfPage() {
		for (int zoneIndex = zones.size() - 1; zoneIndex >= 0; zoneIndex--) {
			Zone lastZone = zones.getByOrder(zoneIndex);
			if (!lastZone.isImageZone()) {
				Vector<Line> lines = lastZone.get();
				if (!lines.isEmpty()) {
					Line lastLine = lines.lastElement();
					Log.i(TAG, "Last line of the page=" + lastLine.text);
					lastLine.lastLineOfPage = true;
					break;
				}
			}
		}
	}
}
