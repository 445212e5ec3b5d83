/*
 * Page segmentation built up from results delivered by the remote accurate OCR, or copied from
 * another Page. Each added zone's lines are stored both in the zone and in a page-wide list. The
 * zone's text is appended to allText, which the text getters return. The constructor marks the
 * results accurate and registers the page with its parser. Persistence is disabled:
 * saveSegmentation writes nothing and returns an empty path.
 */
package com.tallavia.iris.ocr;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.segmentation.PageSegmentation;
import com.tallavia.iris.ocr.segmentation.PageSegmentationParser;
import com.tallavia.iris.ocr.segmentation.Word;
import com.tallavia.iris.ocr.segmentation.Zone;
import com.tallavia.iris.ocr.segmentation.ZoneList;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableLine;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableRectangle;
import com.tallavia.iris.ocr.segmentation.parcelable.ParcelableWord;

import java.util.Vector;

public class RemotePage extends PageSegmentation 
{
	private Vector<Line> lines = new Vector<Line>();

	public RemotePage(PageSegmentationParser parser) 
	{
		super(parser);
		accurateResults = true;
		allZoneProceed = true;
		parser.setPageSegmentation(this);
	}
	
	/**
	 * Converts the parcelable rectangles and lines into a new Zone appended to zones; the caller's
	 * vectors are only read. The second argument goes to setTableZone and the third to setGarbage.
	 * When lastZone is true, updateLastLineOfPage runs after the zone is added.
	 */
	public void add(int zoneId, boolean isTableZone, boolean isGarbage, Vector<ParcelableRectangle> rects, Vector<ParcelableLine> pLines, boolean lastZone)
	{

		Vector<Rect> vectRect = new Vector<Rect>();
		for(ParcelableRectangle rec : rects)
		{			
			vectRect.add(rec.get());
		}
		Zone zone = new Zone(vectRect);
		zone.setTableZone(isTableZone);
		zone.setGarbage(isGarbage);
		zone.setInfo(new OcrZoneInfo(zoneId, lastZone, lastZone));
		for(ParcelableLine line : pLines)
		{
			Line newLine = Line.create(zoneId, line.getText(), line.getRectangle(), line.endParagraph());
			Vector<Word> words = new Vector<Word>();
			for (ParcelableWord word : line.getWords()) {
				words.add(new Word(word));
			}
			newLine.setWords(words);
			zone.add(newLine);
			lines.add(newLine);
		}
		allText += zone.getText();
		zones.add(zone);
		
		if(lastZone)
		{
			updateLastLineOfPage();
		}
	}
	
	
	@Override
	public synchronized String getText() {
		return allText;
	}

	@Override
	public int getTextLength() {
		return allText.length();	
	}
	
	@Override
	public ZoneList getZones(){
		return zones;
	}

	@Override
	public Vector<Line> getLines() 
	{
		return lines;
	}

	@Override
	public int getNbLines() 
	{
		return lines.size();
	}

	@Override
	public void clear() 
	{
		lines.clear();
		zones.clear();
		allText = "";
	}
	
	/**
	 * Appends copies of the other page's zones, lines and text without clearing this page first. A
	 * source page with no zones yields one zone with no rectangles, so zones is never empty
	 * afterwards.
	 */
	public void set(Page page)
	{
		ZoneList zones = page.getZones();
		
		if (zones.size() > 0) 
		{
			for (Zone z : zones) 
			{
				Vector<Rect> vectRect = new Vector<Rect>();
				for (Rect r : z.getRects()) {
					vectRect.add(r);
				}
				Zone newZone = new Zone(vectRect);
				
				for(Line line : z.get())
				{
					Line l = Line.create(z.getId(), line.text, line.rectangle, line.endParagraph);
					l.setWords(line.getWords());
					newZone.add(l);
					lines.add(l);
				}
				allText += z.getText();
				newZone.setInfo(z.getInfo());

				newZone.setGarbage(z.isGarbage());
				this.zones.add(newZone);
			}
		}
		else
		{
			Vector<Rect> vectRect = new Vector<Rect>();
			Zone newZone = new Zone(vectRect);
			this.zones.add(newZone);
		}
	}

	@Override
	public String getTextResult() {
		return allText;
	}
	
	/**
	 * Renumbers lines from 0 within each zone; for example, a zone holding three lines gives them
	 * indexes 0, 1 and 2 under that zone's id.
	 */
	public void updateLineIds()
	{
		for(Zone zone : zones)
		{
			int i = 0;
			for(Line line : zone.get())
			{
				line.setId(zone.getId(), i);
				i++;
			}
		}
	}

	@Override
	public boolean isFromFile() {
		return false;
	}

	@Override
	public boolean insertInOrder(Zone newZone) {
		return true;
	}

	@Override
	public String saveSegmentation(String filepath, String app_version, boolean overrideExistingFile) {
		return "";
	}
}
