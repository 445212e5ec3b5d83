package com.tallavia.iris.ocr.segmentation;

import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.text.WordUtils;
import com.tallavia.prodigi.common.geometry.GeometryUtils;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * Reading state: linesToRead[0] is the current line, readingLineOffset is the character offset in
 * that line, and readingOffset is the same point counted from the start of the whole text.
 */
public class PageSegmentationParser{
	private final String TAG = PageSegmentationParser.class.getName();

	
	private IPageSegmentation pageResult = null;
	
	private Vector<Line> linesToRead = new Vector<Line>();
	
	/**
	 * -1 means no start zone has been found. zoneAdded only appends zones with an id above this
	 * one.
	 */
	private int zoneStartId = -1;
	
	private int readingOffset = 0;
	private int readingLineOffset = 0;
	
	
	public synchronized void setPageSegmentation(IPageSegmentation iPageResult)
	{
		pageResult = iPageResult;
	}
	
	/**
	 * @param other The PageSegmentationParser to copy
	 */
	public synchronized void set(PageSegmentationParser other)
	{
		linesToRead.clear();
		linesToRead.addAll(other.getLinesToRead());
		readingOffset = other.getCurrentReadPosition();
		readingLineOffset = other.getStartOffsetInLine();
	}
	
	/**
	 * Computes the lines to read starting from the given window
	 * 
	 * @param rcWnd Rect of the window
	 * @param fromWord Look for the line at the window's center point instead of an intersecting line
	 */
	public synchronized void calculateLinesToRead(Rect rcWnd, boolean fromWord) {
		// Reset first, so every path that finds nothing leaves an empty list and zero offsets.
		resetReadingPositions();

		if (rcWnd == null) {
			Log.e(TAG, "calculateLinesToRead -> Window is NULL");
		} else if (pageResult != null) {

			if (!pageResult.getText().isEmpty()) {
				ZoneList zones = pageResult.getZones();
				boolean accurate = pageResult.accurateResults();
				
				// Fallback order: the line under the window (or word), then the first line
				// horizontally aligned with it, then the whole page from offset 0.
				if (!lookForStartReadingPosition(rcWnd, fromWord, zones, accurate))
				{
					if (!lookForLineHorizontallyAlignedWithRegion(rcWnd, zones, accurate))
					{
						Log.i(TAG, "calculateLinesToRead -> Read all lines...");
						// no line detected near rcWnd -> read all lines on Page !
						linesToRead.addAll(pageResult.getLines());
						readingOffset = 0;
						readingLineOffset = 0;
					}
				}

			} else {
				Log.w(TAG, "calculateLinesToRead -> IMAGE ONLY");
			}
		} else {
			Log.e(TAG, "calculateLinesToRead -> Page Segmentation is NULL");
		}
		
	}

	
	/**
	 * Computes the lines to read based on a reading position
	 * 
	 * @param readingOffset The character position in the whole OCR Text
	 */
	public synchronized void calculateLinesToRead(int readingOffset) {
		resetReadingPositions();
		
		if(pageResult != null)
		{
			boolean accurate = pageResult.accurateResults();
			if (!pageResult.getText().isEmpty()) {	
				ZoneList zones = pageResult.getZones();
				
				for (Zone zone : zones) {
					int id = zone.getId();
					
					// Reading offset is after the specified zone -> lookup next zone
					if (id<=zoneStartId)
						continue; // lookup next zone
					
					// Get the lines to read
					for (Line line : zone.get()) {
						
						if (zoneStartId>=0)
						{
							// Add remaining line to read
							linesToRead.add(line);
						}
						else {
							int lineLength = line.getLengthEx(accurate);
							
							if (readingOffset<this.readingOffset+lineLength)
							{
								// readingOffset inside this line -> set current line
								int position = 0;
								// Only a negative target makes readingLineOffset negative here.
								// That leads to the branch below.
								if (readingOffset>=this.readingOffset)
									readingLineOffset = readingOffset-this.readingOffset;
								else
									readingLineOffset = readingOffset;
								
								int tmpTotalOffset = this.readingOffset;
								this.readingOffset = readingOffset;
								
								if (readingLineOffset>=position)
								{
									zoneStartId = id;
									linesToRead.add(line);
								}
								else
								{
									// Last line of the page -> reset next offset
									if (line.lastLineOfPage)
									{
										this.readingOffset = -1;
										readingLineOffset = -1;

										linesToRead.clear();

										Log.w(TAG, "calculateLinesToRead -> last word of the page...");
									}
									else
									{
										this.readingOffset = tmpTotalOffset + lineLength;
										// The target becomes the next line's start, so the next
										// iteration matches it with readingLineOffset 0.
										readingOffset = this.readingOffset;
									}
								}
							}
							else 
							{
								// Add all line lengths on previous lines
								this.readingOffset += lineLength;
							}
						}
					}
				}
				
			} else {
				Log.e(TAG, "calculateLinesToRead -> PageSegmentation is NULL");
			}
		}
		
	}
	
	/**
	 * Returns all lines to read
	 * @return the lines to read
	 */
	public synchronized Vector<Line> getLinesToRead() {

		return linesToRead;
	}

	
	/**
	 * @return the total offset
	 */
	public synchronized int getCurrentReadPosition() {
		return readingOffset;
	}
	
	/**
	 * @return the current line offset 
	 */
	public synchronized int getStartOffsetInLine()
	{
		return readingLineOffset;
	}
	
	/**
	 * @param offset Lines are supposed to start at this line offset
	 */
	public synchronized void setReadingPosition(int offset)
	{
		readingLineOffset = offset;
	}
	
	/**
	 * @param position Zone+Line index inside zone of Line to retrieve
	 * @return LineId's offset
	 */	
	public synchronized int getLineOffset(LineId position) {
		// Adds the lengths of all lines in text zones before position.zone, then the first
		// position.line lines of that zone. Example: an earlier zone with lines 5 and 7, then
		// target line 1 after a first line of 4, gives 16.
		int lineOffset = 0;
		
		Zone zone = null;
		boolean accurate = pageResult.accurateResults();
		
		Iterator<Zone> iter = pageResult.getZones().textZoneIterator();
		while (iter.hasNext())
		{
			zone = iter.next();

			if (position.zone == zone.getId())
			{
				break;
			}
			else if (position.zone < zone.getId())
			{
				Log.e(TAG, "Zone #" + position.zone + " not found");
				break;
			}
			else
			{
				// Retrieve zone's line lengths
				Vector<Line> lines = zone.get();
				Iterator<Line> it = lines.iterator();
				
				while(it.hasNext())
				{
					Line line = it.next();
					lineOffset += line.getLengthEx(accurate);
				}
			}
		}
	
		if (zone==null)
		{
			Log.w(TAG, "No text zones found");
			lineOffset = 0;
		}
		else
		{
			int lineIndex = 0;
			
			Vector<Line> lines = zone.get();
			Iterator<Line> it = lines.iterator();

			// A line index past the end of the zone yields the offset just after the zone's last
			// line.
			while (lineIndex < position.line && it.hasNext())
			{
				Line line = it.next();
				lineOffset += line.getLengthEx(accurate);
				lineIndex++;
			}
			
		}
		
		return lineOffset;
	}

	
	
	/**
	 * Move reading line offset to next readable word
	 */
	public synchronized Word moveReadingPositionToNextWord(){
		Word nextWord = null;
		
		if (!linesToRead.isEmpty())
		{
			Line currentLine = linesToRead.get(0);
			int lineLength = currentLine.getTextEx(pageResult.accurateResults()).length();
			
			// Look for next readable word
			if (readingLineOffset<lineLength)
			{
				Vector<Word> words = currentLine.getWords();
	
				int currentIndex = currentLine.getWordIndex(readingLineOffset);
				
				currentIndex++; //get next word
				
				while (linesToRead.size()>0)
				{
					if (currentIndex<words.size())
					{
						// get next word on current reading line
						Word word = words.get(currentIndex);
		
						// Skip words that are not readable
						if (WordUtils.isReadable(word.text))
						{
							// Both offsets move by the same delta so they stay in step. Example:
							// line offset 4 and word start 9 add 5 to each.
							readingOffset += word.startPos - readingLineOffset;
							readingLineOffset = word.startPos;
							nextWord = word;
							break;
						}
						else
						{
							currentIndex++;
						}
					}
					else // end of line reached;
					{
						// Remove current line from lines to read
						if (linesToRead.size()>1)
						{
							// Increase current total position with the rest of the removed line
							readingOffset += linesToRead.get(0).getTextEx(pageResult.accurateResults()).length()-readingLineOffset;
							
							linesToRead.remove(0);
							
							readingLineOffset = 0;
							
							// Retrieve next line
							Line nextLine = linesToRead.get(0);
							// Retrieve words from next line
							words = nextLine.getWords();
							currentIndex = 0;
						}
						else
						{
							Log.w(TAG, "moveReadingPositionToNextWord -> NO MORE WORDS NOR LINES");
							break;
						}
					}
				}
			}
			else
			{
				Log.e(TAG, "moveReadingPositionToNextWord -> INVALID WORD INDEX : pos=" + readingLineOffset + " current line="+linesToRead.get(0).text);
			}
		}
		else
		{
			Log.w(TAG, "moveReadingPositionToNextWord -> NO LINES TO READ");
		}
		
		return nextWord;
	}
	
	/**
	 * @param lineOffset The line index (relative from first line to read)
	 * @param lineOffsetMax The offset in the line
	 * @param returnNext Return next word if on last word of current line
	 * @return The Word object at given lineOffset and wordPosition. Null if no word exists at this position
	 */
	public synchronized Word getWordFromLinesToRead(int lineOffset, int lineOffsetMax, boolean returnNext)
	{
		Word foundWord = null;

		if (lineOffset<linesToRead.size())
		{
			if (lineOffset>=0)
			{			
				if (lineOffset==0)
				{
					// Line offset of first line to speak is current reading position
					lineOffsetMax += readingLineOffset;
				}

				Line line = linesToRead.get(lineOffset);
	
				Vector<Word> words = line.getWords();
				int index = line.getWordIndex(lineOffsetMax); 
				
				if (returnNext)
				{
					if (index+1<words.size())
					{
						index++;
					}
					else if (lineOffset+1<linesToRead.size())
					{
						Vector<Word> nextLineWords = linesToRead.get(lineOffset+1).getWords();
						foundWord = nextLineWords.firstElement();
					}
				}
				
				if (foundWord==null)
				{
					foundWord = words.get(index);
				}
			}
			else
			{
				Log.e(TAG, "getWordFromLinesToRead -> Invalid Line number !! : line="+lineOffset);
			}
		}
		else
		{
			Log.e(TAG, "getWordFromLinesToRead -> lineToRead Size ERROR = "+linesToRead.size());
		}
		
		return foundWord;
	}
	
	/**
	 * Adds a zone to linesToRead (append mode)
	 */
	public synchronized void zoneAdded(Zone z)
	{
		int id = z.getId();
		
		// Reading offset zoneStartId = added zone
		if (id>zoneStartId)
		{
			// Get the lines to read
			for (Line line : z.get()) 
			{
				linesToRead.add(line);
			}
		}		
	}
	
	
	/**
	 * @return true if there are lines to read
	 */
	public synchronized boolean hasTextToRead() {
		return !linesToRead.isEmpty();
	}
	
	/**
	 * Returns the word found at a given position in the whole text
	 * @param wordPosition The position in whole text, including lengths of previous lines
	 * @return the word in the text
	 */
	public synchronized Word getWord(int wordPosition, boolean returnNext)
	{
		Word foundWord = null;

		ZoneList zones = pageResult.getZones();
		boolean accurate = pageResult.accurateResults();
		Iterator<Zone> zoneIter = zones.iterator();

		if (zoneIter.hasNext())
		{
			while (zoneIter.hasNext())
			{
				Zone zone = zoneIter.next();

				Vector<Line> lines = zone.get();
				Iterator<Line> it = lines.iterator();
				
				while(it.hasNext())
				{
					Line line = it.next();
					
					int lineLength = line.getLengthEx(accurate);

					if(wordPosition - lineLength < 0)
					{
						// Get line offset in wordPosition
						Vector<Word> words = line.getWords();
						int index = line.getWordIndex(wordPosition);
						
						if (returnNext)
						{
							if (index+1<words.size())
							{
								index++;
							}
							else
							{
								// With no following line, the current line's last word is
								// returned.
								Line nextLine = getNextLine(line);
								if (nextLine!=null)
								{
									Vector<Word> lineWords = nextLine.getWords();
									return lineWords.get(0);
								}
							}
						}
						
						foundWord = words.get(index);
						
						break;
					}
					else
					{
						// remove lineLength from current position and loop through next lines
						wordPosition -= lineLength;
					}
					
				}
				
				if(foundWord != null)
					break;
			}
		} 
				
		return foundWord;

	}

	
	/**
	 * Returns the position (left & right positions in line) of the word found at a given global position 
	 * in the whole text
	 * 
	 * @param wordPosition Offset position in whole text
	 * @param returnNext Return only the next word in the text
	 * @return the wordPosition at given offset in the whole text
	 */
	public synchronized WordPosition getWordPosition(int wordPosition, boolean returnNext)
	{

		ZoneList zones = pageResult.getZones();
		boolean accurate = pageResult.accurateResults();

		int lineOffset = 0;
		
		for (Zone zone : zones)
		{
			for (Line line : zone.get())
			{
				int lineLength = line.getLengthEx(accurate);
				
				if(wordPosition >= lineLength+lineOffset) // wordPosition is after this line
				{
					lineOffset += lineLength;
				}
				else
				{
					// In accurate mode, a position past a paragraph-ending line's text but inside
					// its counted length jumps to the next line's start. The last line of the page
					// is excluded.
					if (accurate && line.endParagraph && (line.text.length() + lineOffset)<wordPosition && !line.lastLineOfPage)
					{
						lineOffset += lineLength;
						wordPosition = lineOffset;
						continue;
					}
							
					// wordPosition is inside this line
					
					// Get line offset in wordPosition
					int lineWordPosition = line.getWordIndex(wordPosition-lineOffset);
	
					// get second point of line
					if (returnNext)
					{
						if (lineWordPosition+1<line.getWords().size())
						{
							lineWordPosition++; // return next word of line
						}
						else
						{
							// go to next line if existing
							if (line!=pageResult.getLastLine())
							{
								lineOffset += lineLength;
								wordPosition = lineOffset;
								// Cleared so the next line yields the word at its start instead of
								// the one after it.
								returnNext = false;
								continue;
							}
						}
					}
	
					if (lineWordPosition>=0)
					{
						Word line_word = line.getWords().get(lineWordPosition);
						
						// Line start in the whole text plus the word's start in the line.
						int totalPos = lineOffset + line_word.startPos;
		
						return new WordPosition(line_word.rectangle, line.getId(), 
								line_word.startPos, line_word.endPos, totalPos);
					}
					break; // not found
				}
			}
		}

		Log.e(TAG, "getWordPosition - WORD not found -> NULL for offset="+wordPosition);

		return null;
	}
	
	
	/**
	 * Retrieves the WordPosition at the center of a given rectangle
	 * 
	 * @param wordRectangle The rectangle to look up
	 * @return wordPosition
	 */
	public synchronized WordPosition getWordPositionFromRect(Rect wordRectangle) {

		if(wordRectangle == null)
		{
			Log.e(TAG, "getWordPositionFromRect --> wordRect is NULL");
			return null;
		}
		else if(pageResult != null)
		{
			if (pageResult.hasText())
			{
				// Create point with absolute coordinates on page
				Point origin = new Point(wordRectangle.centerX(), wordRectangle.centerY());
				
				// Get the zone containing or closest to the point
				ZoneList zones = pageResult.getZones();
				Zone currentZone = getZoneForPoint(zones, origin);
				
				List<Line> lines = currentZone.get();
				Line line = lineBinarySearch(lines, origin);

				Word word = line.getWordFromPoint(origin);
				if (word == null)
					return null;

				int lineOffset = getLineOffset(line.getId());
				int totalPos = lineOffset + word.startPos;

				WordPosition wordPosition = new WordPosition(word.rectangle, line.getId(), 
						word.startPos, word.endPos, totalPos);
				
				return wordPosition;
			}
			else
			{
				Log.w(TAG, "getWordPositionFromRect --> IMAGE ONLY");
				return null;
			}	
		}
		
		Log.e(TAG, "getWordPositionFromRect --> Page Segmentation is NULL");
		return null;
	}
	
	private void resetReadingPositions()
	{
		linesToRead.clear();
		zoneStartId = -1;
		readingOffset = 0;
		readingLineOffset = 0;
	}
	
	private boolean lookForStartReadingPosition(Rect rcWnd, boolean fromWord, ZoneList zones, boolean accurate)
	{
		boolean found = false;
		// get word from rcWnd
		Line closestLine = null;
		if (fromWord)
		{
			// reading position = word result @ point
			closestLine = selectIntersectingLineWithWord(rcWnd, zones);
		}
		else
		{
			// selection position = intersecting line
			closestLine = selectIntersectingLineWithRegion(rcWnd, zones);
		}

		if (closestLine!=null)
		{
			// Set the reading positions from current touched line
			updateReadingPositions(closestLine, zones, rcWnd, accurate);
			found = true;
		}
		return found;

	}
	
	private boolean lookForLineHorizontallyAlignedWithRegion(Rect iWindow, ZoneList zones, boolean accurate)
	{
		boolean found = false;
		
		Line selectedLine = null;		
		Iterator<Zone> zoneIter = zones.iterator();
		while (zoneIter.hasNext())
		{
			Zone zone = zoneIter.next();
			
			Iterator<Line> it = zone.get().iterator();
			
			while(it.hasNext())
			{
				Line line = it.next();

				if (line.isHorizontallyAligned(iWindow))
				{
					selectedLine = line;
					break;
				}
			}
			
			if (selectedLine!=null)
				break; 
		}

		if (selectedLine!=null)
		{
			// Set the reading positions from the aligned line
			updateReadingPositions(selectedLine, zones, iWindow, accurate);
			found = true; 
		}
		
		return found;
	}
	
	/**
	 * Lines before selectedLine add their full lengths, selectedLine adds the start of the word in
	 * the window, and selectedLine plus every later line is queued. Example: earlier lines 10 and
	 * 8 with the word at 4 give 22. If selectedLine is never met, nothing is queued.
	 */
	private void updateReadingPositions(Line selectedLine, ZoneList zones, Rect iWindow, boolean accurate)
	{
		resetReadingPositions();
		
		//
		// Retrieve reading position and lines to read from first intersecting line
		//
		int totalOffset = 0;
		for (Zone zone : zones)
		{
			int id = zone.getId();
			
			// Reading offset is after the specified zone -> lookup next zone
			if (id<=zoneStartId)
				continue; // lookup next zone
			
			// Get the lines to read
			for (Line line : zone.get()) 
			{
				if (zoneStartId>=0)
				{
					// Add remaining line to read
					linesToRead.add(line);
				}
				else
				{
					if (line==selectedLine)
					{
						// Set current offset to the word found in the window
						Word word = line.getWordFromWindow(iWindow);
						readingLineOffset = (word != null) ? word.startPos : 0;
						
						linesToRead.add(line);
						zoneStartId = id;
						totalOffset += readingLineOffset;
						
						// The rest of this zone is queued by the zoneStartId branch on later
						// iterations.
						continue;
					}
					else
					{
						// Add all line lengths on previous lines
						totalOffset += line.getLengthEx(accurate);
					}
				}
					
			}
		}
		
		// The reset above zeroed readingOffset, so this assigns the total.
		readingOffset += totalOffset;
	}
	
	/**
	 * @param wnd Rectangle around the cursor
	 * @param zones All zones in the Page
	 * @return Line from Rect wnd 
	 */
	private Line selectIntersectingLineWithRegion(Rect wnd, ZoneList zones)
	{
		Line closestLine=null;
		double intersectionRatio = 0 ;
		Iterator<Zone> zoneIter = zones.iterator();
		while (zoneIter.hasNext())
		{
			Zone zone = zoneIter.next();

			// Only the first intersecting line of each zone is considered
			for (Line line : zone.get())
			{
				if (line.intersects(wnd, false))
				{
					double line_ratio = line.getHorizontalIntersectionRatio(wnd);
					if (closestLine==null)
					{
						closestLine = line;
						intersectionRatio = line_ratio;
						Log.i(TAG, "First Intersecting Line: " + line.text+ " ratio=" + intersectionRatio);
						break;
					}
					
					if (line_ratio > intersectionRatio)
					{
						// Accept only a line located to the right of the selected line
						if (closestLine.rectangle.right<line.rectangle.left)
						{
							closestLine = line;
							intersectionRatio = line_ratio;
							
							Log.i(TAG, "New Intersecting Line: " + line.text+ " ratio=" + intersectionRatio);

							break;
						}
						else
						{
							Log.i(TAG, "Rejected Intersecting Line: " + line.text+ " ratio=" + line_ratio);
						}
					}
					break;
				}
			}
		}
		
		if (closestLine!=null)
		{
			// If line is not horizontally aligned with the window then select the next line
			if (!closestLine.isHorizontallyAligned(wnd))
			{
				// A line not aligned with the window gives way to the next line, and is kept when
				// it is the last one.
				Line nextLine = getNextLine(closestLine);
				
				if (nextLine==null)
				{
					// end of page
					new StringBuilder("Selected line (last of page): ").append(closestLine.text);
				}
				else
				{
					closestLine = nextLine;
				}
			}
		}
		else
		{
			Log.e(TAG, "No Line Found !!!");
		}
		
		return closestLine;
	}
	
	/**
	 * @param wnd Rectangle around the cursor
	 * @param zones All zones in the Page
	 * @return Line from Rect wnd 
	 */
	private Line selectIntersectingLineWithWord(Rect wnd, ZoneList zones)
	{
		// Create point with absolute coordinates on page
		Point origin = new Point(wnd.centerX(), wnd.centerY());
		
		// Get the zone containing or closest to the point
		Zone currentZone = getZoneForPoint(zones, origin);
		
		List<Line> lines = currentZone.get();
		Line line = lineBinarySearch(lines, origin);
		return line;
	}
	
	/**
	 * @param line
	 * @return next line in the ZoneList
	 */
	private Line getNextLine(Line line)
	{
		// Get current reading line
		LineId currentLineId = line.getId();

		// Get current reading zone
		ZoneList zones = pageResult.getZones();
		Zone currentZone = zones.getById(currentLineId.zone);
		Vector<Line> lines = currentZone.get();

		Line nextLine = null;
		if (currentLineId.line+1<lines.size())
		{
			// Next line on same zone
			nextLine = lines.get(currentLineId.line+1);
		}
		else 
		{
			if (currentLineId.zone+1<zones.size())
			{
				// Get next zone
				Zone nextZone = zones.getNextTextZone(currentZone);
				if (nextZone!=null)
				{
						lines = nextZone.get();
						// The new line is the first line of the next zone
						nextLine = lines.firstElement();
				}
			}
		}
		return nextLine;
	}
	
	/**
	 * 1st look for a zone which contains the specified point 
	 * 2nd look for shortest distance point -> rectangle border
	 * 
	 * @param zones The zones list
	 * @param point The intersecting point
	 * @return The corresponding zone for the specified point 
	 */
	private Zone getZoneForPoint(Iterable<Zone> zones, Point point) {
		Zone selectedZone = null; 

		Iterator<Zone> iter = zones.iterator();
		
		while (iter.hasNext())
		{
			Zone zone = iter.next();
			if (!zone.isImageZone)
			{
				if (zone.getTotalRect().contains(point.x, point.y))
				{
					selectedZone = zone;
					break;
				}
			}
		}
		
		if (selectedZone==null)
		{
			// Look for minimum distance from zone rectangle
			int minDistance = Integer.MAX_VALUE;
			
			iter = zones.iterator();

			while (iter.hasNext())
			{
				Zone zone = iter.next();
				
				if (!zone.isImageZone())
				{
					int zoneDistance = GeometryUtils.distance(point, zone.getTotalRect());
					if (zoneDistance<minDistance)
					{
						selectedZone = zone;
						minDistance = zoneDistance;
					}
				}
			}
		}
		
		return selectedZone;
	}

	/**
	 * This code is a variant of {@link java.util.Arrays#binarySearch(Object[], Object)}.
	 * 
	 * @param point The test point
	 * @return the line if matching, otherwise the closest of the lines before and after the
	 *         insertion point
	 */

	private Line lineBinarySearch(List<Line> lines, Point point) { 
		 int low = 0; 
		 int high = lines.size() - 1; 
		 Line line = null;

		 while (low <= high) { 
		        // The unsigned shift keeps the midpoint right even if low + high overflows.
		        int mid = (low + high) >>> 1; 
		        line = lines.get(mid);
		        int comparison = line.compareTo(point);

		        if (comparison<0)
		        	high = mid - 1;
		        else if (comparison>0)
		            low = mid + 1;
		        else
		        {
		            return line; 
		        }
		    } 

		    // low equals size when the point is after every line, so it is clamped to the last
		    // line.
		    int resultIndex = Math.min(lines.size() - 1, low);
		    line = lines.get(resultIndex);
		    if (resultIndex == 0) 
		    {
			    new StringBuilder("lineBinarySearch --> Using first line of zone: ").append(line.getId());
		    }
		    else
		    {
			    Line previousLine = lines.get(resultIndex - 1);
			    	
			    // On equal distance the earlier line is chosen.
			    if (GeometryUtils.distance(point, previousLine.rectangle) <= GeometryUtils.distance(point, line.rectangle)) {
				    line = previousLine;
			    }
			    else
			    {
				    new StringBuilder("lineBinarySearch --> Using line after: ").append(line.getId());
			    }
		    }
		    return line;
    }
}
