/*
 * Contract for a page's segmentation: zones and lines, lines to read, word lookup by cursor
 * position or rectangle, a movable reading position, text output, saving, and an
 * IPageSegmentationEvents listener.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;

import java.util.Vector;

public interface IPageSegmentation
{
    boolean lastZoneDone();
    boolean allZonesDone();

    void calculateLinesToRead(int pageWidth);
    /**
     * Limits line selection to a reading area, with an accuracy flag; the other overload takes
     * only the page width.
     */
    void calculateLinesToRead(Rect readingArea, boolean accurate);
    Vector<Line> getLinesToRead();
    PageSegmentationParser getParser();
    Vector<Line> getLines();
    String getSourcePath();
    /**
     * Insert the first line of the zone at the end of the last paragraph or create a new paragraph with the line
     * @param zone
     **/
    boolean insertInOrder(final Zone zone);
    
    /**
     * Merge paragraphs and do paragraph detection
     */
    void detectParagraphs();
    
    int getCurrentReadPosition();
    WordPosition getWordPosition(int currentCursorPos);
    WordPosition getNextWordPosition(int currentCursorPos);
    Word getWord(int index);
    Word getNextWord(int currentCursorPos);
    Word moveReadingPositionToNextWord();
    Line getLastLine();
    ZoneList getZones();
    void setReadingPosition(int newPos);
    /**
     * The text flag selects plain-text output; a String result is returned.
     */
    String saveSegmentation(String path, String filename, boolean text);
    void setListener(IPageSegmentationEvents listener);
    void setAccurate();
    boolean accurateResults();

    ImageInfo getImageInfo();
    boolean hasText();
    String getText();
    int getStartOffsetInLine();
    WordPosition getWordPositionFromRect(Rect rect);
    Word getWordFromLinesToRead(int nLine,int startWord);
    int getLineOffset(LineId l);
    Word getNextWordFromLinesToRead(int nLine,int startWord);
    boolean hasTextToRead();
    int getTextLength();
    void clear();
    String getTextResult();
    int getNbLines();
    boolean isFromFile();
}
