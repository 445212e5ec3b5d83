/*
 * Holds the OCR result for one page as an ordered list of zones and decides which incoming zones
 * to keep. Zones arrive through insertInOrder; text zones get character corrections and word
 * calculation, then are judged by a language-specific GarbageFilter either at once or, once
 * results are accurate, in one pass when the zone flagged lastToDo arrives. Rectangles of image
 * zones are collected in imageZoneRects and used both to reject nested image zones and to merge
 * nearby ones. The page also assembles its text, marks paragraph ends, saves and restores itself
 * through the serializer, and can rename its image files after a title word.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;
import android.text.TextUtils;
import android.util.Log;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.application.VoiceManager;
import com.tallavia.iris.file.ContainsFilter;
import com.tallavia.iris.file.FileNameUtils;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.garbage.FilterResult;
import com.tallavia.iris.garbage.GarbageFilter;
import com.tallavia.iris.garbage.filters.MinLengthFilter;
import com.tallavia.iris.garbage.filters.NoiseFilter;
import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.ocr.serialization.DocumentIndex;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.preferences.values.LanguagePreference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;
import java.util.Vector;
import java.util.regex.Pattern;

public class Page extends PageSegmentation
{
    private static final String TAG = Page.class.getName();
    /**
     * Height of the synthetic line rectangles built from plain text: line n spans top n*5 to
     * bottom n*5+4, so the third kept line (index 2) covers rows 10 to 14.
     */
    public final static int FAKE_LINE_RECT_HEIGHT = 5;
    /**
     * Stays null until setLanguage is called; while null, non-accurate inserts accept every zone
     * and rejectGarbageZones only logs an error.
     */
    private GarbageFilter garbageFilter;
    private final PageSegmentationSerializer serializer;
    private boolean fromFile;

    /**
     * Rectangles of every image zone accepted or created so far; handed to the garbage filter
     * before each check and shrunk when small image zones are dropped. Emptied by clear().
     */
    private final Vector<Rect> imageZoneRects = new Vector<Rect>();
    /**
     * Image or garbage zones whose bounding box is narrower or shorter than this are removed at
     * the end of rejectGarbageZones.
     */
    private static final int MIN_IMAGE_SIZE = 50;

    /**
     * Margin added on each side of a rectangle in mergeNearestImages; rectangles closer than this
     * are merged.
     */
    private static final int MIN_SPACE_BETWEEN_IMAGE = 45;
    
    protected Page(PageSegmentationSerializer serializer, PageSegmentationParser parser)
    {
        super(parser);
        this.serializer = serializer;
        // Registers this page with the parser after the base constructor has stored it, so later
        // parser callbacks such as zoneAdded refer to this page.
        parser.setPageSegmentation(this);
    }

    public static Page create()
    {
        return new Page(new PageSegmentationSerializer(), new PageSegmentationParser());
    }

    /**
     * Builds a page from plain text with one zone that holds one synthetic line per text line;
     * such a page is marked as coming from a file and gets fake geometry instead of real OCR
     * positions.
     */
    public static Page create(String text, boolean alreadyAccurate, boolean justifiedText)
    {
        text = text.trim();
        Page result = Page.create();
        result.setFromFile(true);

        if(!alreadyAccurate)
            result.setAccurate();

        Zone zone = new Zone();
        zone.setInfo(new OcrZoneInfo(0, true, true));

        Vector<Rect> rects = new Vector<Rect>();

        // Matches one newline together with the whitespace around it. Without justification every
        // newline splits lines. With justification a newline before a bullet is doubled first, and
        // the group must repeat at least twice, so only blank-line gaps split: "a\nb\n\nc" gives
        // "a\nb" and "c".
        String regex = "(\\s*[\\n]\\s*)";
        if(justifiedText)
        {
            String bullet = "\u2022";
            text = text.replaceAll(regex + bullet, "\n\n" + bullet);
            regex += "{2,}";
        }

        String[] lines = text.split(regex);

        int lineIndex = 0;
        // Inside a kept line, a newline between two non-space characters gets a space put before
        // it: "a\nb" becomes "a \nb", so the words stay separated.
        Pattern p = Pattern.compile("([^\\s])(\\n[^\\s])");
        for(
        int i=0;
        i < lines.length;
        ++i)
        {
        	String line = lines[i];
        	// Empty pieces from the split are skipped without consuming a line index, so the fake
        	// rectangles stay contiguous.
        	if(line.isEmpty())
        	{
        		continue;
        	}
        	
        	line = p.matcher(line).replaceAll("$1 $2");
        	
            // Width is the text length plus one, height comes from the kept-line counter: "Hello"
            // as the third kept line gives Rect(0, 10, 6, 14).
            Rect fakeRect = new Rect(0, lineIndex * FAKE_LINE_RECT_HEIGHT, line.length()+1, (lineIndex + 1) * FAKE_LINE_RECT_HEIGHT - 1);
            Line textLine = Line.create(0, line, fakeRect, true);

            zone.add(textLine);
            rects.add(fakeRect);

            ++lineIndex;
        }

        zone.setRects(rects);

        // Inserted without force and without the language check; whether garbage filtering applies
        // depends only on the accurate flag set above.
        result.insertInOrder(zone, false, false);

        return result;
    }

    /**
     * Copies the other page's source path, flags, zone list and parser state; the same Zone
     * objects are added, not duplicates. The cached text is emptied so getText rebuilds it, while
     * imageZoneRects and the garbage filter stay as they were.
     */
    public void set(IPageSegmentation other)
    {
        setSourcePath(other.getSourcePath());
        this.accurateResults = other.accurateResults();
        this.allZoneProceed = other.allZonesDone();
        this.fromFile = other.isFromFile();
        this.allText = "";

        this.zones.clear();
        this.zones.addAll(other.getZones());

        this.parser.set(other.getParser());
    }

    @Override
    public boolean isFromFile()
    {
        return fromFile;
    }

    public void setFromFile(boolean fromFile)
    {
        this.fromFile = fromFile;
    }

    /**
     * Replaces the whole filter, so any filters added earlier by setAccurate are lost; call this
     * before setAccurate and before zones are inserted.
     */
    public void setLanguage(String ocrLanguage)
    {
    	garbageFilter = GarbageFilter.forLanguage(ocrLanguage);
    }
    
    @Override
    public void setAccurate() 
    {
    	// The noise filter and the 750 minimum-length filter are added only while results are not
    	// yet accurate and a filter exists; they then take part in the final rejectGarbageZones
    	// pass.
    	if((!accurateResults) &&
    	   (garbageFilter != null))
		{
    		garbageFilter.filters.add(new NoiseFilter());
    		garbageFilter.filters.add(new MinLengthFilter(750));
		}
    	super.setAccurate();
    }

    /**
     * Default insert: not forced, language checks on.
     */
    @Override
    public synchronized boolean insertInOrder(Zone zone)
    {
        return insertInOrder(zone, false);
    }
    
    public synchronized boolean insertInOrder(Zone zone, boolean force)
    {
    	return insertInOrder(zone, force, true);
    }
    
    /**
     * Returns whether the zone was kept. A null zone is only logged. Image zones are always kept
     * and their rectangles recorded. Forced zones skip word calculation and filtering. Other zones
     * are corrected and split into words, then filtered right away in non-accurate mode; in
     * accurate mode they are kept now and filtered later in bulk.
     */
    public synchronized boolean insertInOrder(Zone zone, boolean force, boolean checkLanguage)
    {
        boolean zoneAccepted;
        if(zone == null)
        {
            zoneAccepted = false;
            Log.e(TAG, "Zone to insert is null");
            return zoneAccepted;
        }
        else if(zone.isImageZone())
        {
            imageZoneRects.addAll(zone.getRects());
            zoneAccepted = true;
        }
        else if(force)
        {
            zoneAccepted = true;
        }
        else
        {
        	Line prevLine = null;
        	for(Line line : zone.get())
        	{
        		line.applyCharacterCorrections(zone.isTableZone());
        		
        		// Each line receives the line before it (null for the first). The first flag is on
        		// only when checkLanguage is set and the voice manager does not mark CJK as
        		// primary.
        		line.calculateWords(imageInfo.dpi, !VoiceManager.getInstance().isCjkPrimary && checkLanguage, checkLanguage, prevLine);
                prevLine = line;
        	}
        	
            if(!accurateResults)
            {
                if(garbageFilter != null)
                {
                	// The filter needs the current image info and the live image rectangles, so
                	// image zones inserted earlier can influence whether this zone passes.
                	garbageFilter.setImageInfo(imageInfo);
                	garbageFilter.setImageRects(imageZoneRects);
                    zoneAccepted = acceptZone(zone, garbageFilter);
                }
                else
                {
                	zoneAccepted = true;
                    Log.e(TAG, "insertInOrder -> GarbageFilter is null");
                }
            }
            else
            {
                zoneAccepted = true;
            }
        }

        if(zoneAccepted)
        {
            zones.add(zone);
            parser.zoneAdded(zone);

            // Numbered only after the zone is stored, so every stored zone's lines carry ids based
            // on the zone id.
            updateLineIds(zone);

            if(!accurateResults)
            {
                // In accurate mode image merging waits for rejectGarbageZones instead of running
                // on each insert.
                mergeNearestImages();
            }

            if(!zone.isImageZone())
            {
                // Only text zones invalidate the cached page text; getText rebuilds it on the next
                // call.
                allText = "";
            }
        }

        if(zone.getInfo().lastOfPage)
        {
            updateLastLineOfPage();

            // If the zone marked as last of page was rejected, the mark moves to the last stored
            // zone so the page still has an end.
            if((!zoneAccepted) && (!zones.isEmpty()))
            {
                zones.lastElement().getInfo().lastOfPage = true;
            }
        }

        if(zone.getInfo().lastToDo)
        {
            allZoneProceed = true;

            // A forced final zone skips the bulk garbage pass.
            if(accurateResults && (!force))
            {
                rejectGarbageZones();
            }
        }

        // Runs for every non-null zone, whether it was kept or not.
        update(zone.getId(), zone.get());

        return zoneAccepted;
    }

    /**
     * Runs the per-line corrections again over every stored zone, with table zones flagged as
     * such.
     */
    public void applyCharacterCorrections()
    {
    	for(Zone zone : zones)
    	{
    		for(Line line : zone.get())
    		{
            	line.applyCharacterCorrections(zone.isTableZone());
    		}
    	}
    }

    /**
     * Line numbers restart at 0 in each zone, so zone 3's lines get ids (3, 0), (3, 1) and so on.
     */
    private synchronized void updateLineIds(Zone zone)
    {
        int lineNum = 0;

        for(Line line : zone.get())
        {
            line.setId(zone.getId(), lineNum);
            ++lineNum;
        }
    }

    @Override
    public synchronized String getText()
    {
        if(allText.isEmpty())
        {
            for(Zone zone : zones)
            {
                allText += zone.getText();
            }
        }

        return allText;
    }

    //Get text with end of paragraphs markers
    public synchronized String getTextEx()
    {
        String result = "";

        for(Zone zone : zones)
        {
            for(Line line : zone.get())
            {
                result += line.getTextEx(accurateResults);
            }

        }

        return result;
    }

    /**
     * Each line's raw text followed by CRLF, with no extra break between zones; this is the
     * content written to the .txt file.
     */
    @Override
    public String getTextResult()
    {
    	String result = "";
    	
    	for(Zone zone : zones)
        {
            for(Line line : zone.get())
            {
            	result += line.text;
            	result += "\r\n";
            }
            
        }
    	
    	return result;
    }

    @Override
    public int getTextLength()
    {
        int textLength = 0;

        for(Zone zone : zones)
        {
            textLength += zone.getTextLength();
        }

        return textLength;
    }

    @Override
    public synchronized void clear()
    {
        zones.clear();
        imageZoneRects.clear();
        allText = "";
        allZoneProceed = false;
        accurateResults = false;
    }

    @Override
    public final synchronized ZoneList getZones()
    {
        return zones;
    }

    @Override
    public final synchronized Vector<Line> getLines()
    {
        Vector<Line> result = new Vector<Line>();

        if(zones != null)
        {
            for(Zone zone : zones)
            {
                result.addAll(zone.get());
            }
        }

        return result;
    }

    @Override
    public final synchronized int getNbLines()
    {
        int count = 0;

        if(zones != null)
        {
            for(Zone zone : zones)
            {
                count += zone.get().size();
            }
        }

        return count;
    }
    
    /**
     * Restore a saved segmentation from an xml file.
     *
     * @param filename The xml file containing the segmentation.
     *
     * @return True if the segmentation could be restored.
     */
    public boolean restoreSegmentation(String filename)
    {
        // Clearing first makes allZoneProceed false, so the method returns false whenever
        // unserializing fails and true, with results marked accurate, when it succeeds.
        clear();

        if(serializer.unserialize(this, filename))
        {
            allZoneProceed = true;
            accurateResults = true;
        }

        return allZoneProceed;
    }

    /**
     * Saves the page next to its image and returns the image path, which changes only when files
     * were renamed. The title is the first descriptive word. When a document index exists,
     * renaming is off and, for the document's first page, the index title may be updated. Title,
     * segmentation and, if there is text, a .txt file are always written under the original
     * filename.
     */
    @Override
    public String saveSegmentation(String filename, String camera, boolean renameFiles)
    {
        String title = getDescriptiveWord();

		File index = getDocumentIndex(filename);
		if(index != null)
        {
			File file = new File(filename);
			// The length check guards the seven-character substring, and the digit match
			// guarantees the parse succeeds: "0000001.jpg" yields id 1, so only the first page
			// touches the index title.
			if(file.getName().length() >= 7)
			{
				String substr = file.getName().substring(0, 7);
				if(substr.matches("[0-9]{7}"))
				{
					int id = Integer.valueOf(substr.toString());
					if(id == 1)
					{
                        DocumentIndex docIndex = serializer.unserializeDocIndex(index.getAbsolutePath());
						// A title the user set by hand is never overwritten; an empty word becomes
						// the localized "no title" message, which is also used for serializing
						// below.
						if(!docIndex.titleWasRenamedByUser)
						{
							if(TextUtils.isEmpty(title))
							{
								title = IrisApplication.getInstance().getMessage(R.string.document_no_title).text;
							}
							docIndex.title = title;

                            serializer.serializeDocIndex(docIndex, index.getAbsolutePath());
						}
					}
				}
			}
			renameFiles = false; //Don't rename files if the document index file exists.
        }
        
        String newFilename;
        boolean renamed;
        if(renameFiles)
        {
            newFilename = renameImageFiles(filename, title);
            // renameImageFiles returns the input unchanged when there is no title or nothing can
            // be renamed, so renamed stays false then.
            renamed = !newFilename.equals(filename);
        }
        else
        {
        	MediaNotifier.scanFile(new File(filename));
        	renamed = false;
        	newFilename = filename;
        }

        serializer.serializeTitle(title, filename, camera, renamed);
        serializer.serialize(this, title, filename, camera, renamed);

        if(hasText())
        {
            // The title is added as a suffix only when files were renamed: the text goes to the
            // filename without its extension, plus the suffix, plus ".txt".
            saveAccurateOCRText(renamed ? title : "", filename);
        }

        return newFilename;
    }

    /**
     * Returns index.xml from the image's folder, but only if it exists and that folder is not the
     * application's main images folder; the folder string gets a trailing slash before the
     * comparison, so imagesFolder must be given in that same form.
     */
    private File getDocumentIndex(String filename)
    {
        File indexFile = null;
        File imageFile = new File(filename);
        String dir = imageFile.getParent() + "/";
        
        File index = new File(dir, "index.xml");
        if(index.exists())
        {
        	if(!dir.equals(IrisApplication.imagesFolder))
        	{
        		indexFile = index;
        	}
        }
        
        return indexFile;
    }

    /**
     * Writes getTextResult() as UTF-8, creating the file if needed. I/O errors are printed and not
     * thrown, and the media scan runs whether or not the write succeeded.
     */
    public void saveAccurateOCRText(String suffix, String filename)
    {
        String textFilename = FileNames.stripExtension(filename) + suffix + ".txt";

        File file = new File(textFilename);

        OutputStreamWriter outputStreamWriter = null;
        FileOutputStream outputStreamForText = null;
        try
        {
            file.createNewFile();

            outputStreamForText = new FileOutputStream(file);
            outputStreamWriter = new OutputStreamWriter(outputStreamForText, "UTF-8");

            outputStreamWriter.write(getTextResult());
        }
        catch(IOException e1)
        {
            e1.printStackTrace();
        }
        finally
        {
	    	try
	    	{
	    		if(outputStreamWriter != null)
	    		{
	    			// Closing the writer also closes the underlying stream, so the second close
	    			// has nothing left to release.
	    			outputStreamWriter.close();
	    		}
	    		
	    		if(outputStreamForText != null)
	    		{
	    			outputStreamForText.close();
	    		}
	    	}
	    	catch(Exception e)
	    	{
	    		e.printStackTrace();
	    	}
    	}
        
        MediaNotifier.scanFile(new File(textFilename));
    }

    public void saveTitle(String title, String filename, String camera)
    {
        // Writes only the title, with the renamed flag false.
        serializer.serializeTitle(title, filename, camera, false);
    }

    /**
     * Renames every regular file in the image's folder that the ContainsFilter selects for the
     * image's seven-digit id, adding the title word, and returns the new path of the .jpg. Nothing
     * happens when the title is empty, the name is not exactly seven characters, or the seven
     * characters are not all digits.
     */
    private String renameImageFiles(String filename, String title)
    {
    	String newFilename = filename;
    	if(!title.isEmpty())
    	{
    		try
    		{
    			String file = FileNameUtils.getFileName(filename);
    			if(file.length() == 7) // NOT Already renamed
    			{
    				String fileId = file.substring(0,7);
    				//extract the path to the file

    				String t = (FileNames.stripExtension(filename));
    				// A path without '/' makes lastIndexOf return -1, and the substring throws
    				// StringIndexOutOfBoundsException, which is caught and logged below.
    				String folder = t.substring(0, t.lastIndexOf('/'));

    				if(fileId.matches("[0-9]{7}"))
    				{
    					//List all files with the same ID
    					File[] imagesWithId = new File(folder).listFiles(new ContainsFilter(fileId));
    					
    					for(File imageFile : imagesWithId)
                        {
                            if(imageFile.isFile())
                            {
                            	String oldFile = imageFile.getAbsolutePath();
                            	String folderPath = imageFile.getParent();
                            	String oldFileName = imageFile.getName();
                            	String noExt = FileNames.stripExtension(oldFileName);

                            	//There are cases where the file already have a name: oct2011_e2_1234567_name.jpg
                            	String newFileName;
                                Locale locale = LanguagePreference.parseLocale(AppSettings.getInstance().languagePreference.getString());
                            	// Case is compared in the locale of the app's language setting.
                            	// When the stem already ends with the title, its tail is replaced
                            	// by the lower-case title; otherwise the title goes right after
                            	// the id: "0000042.jpg" with "Invoice" becomes
                            	// "0000042Invoice.jpg".
                            	if(noExt.toLowerCase(locale).endsWith(title.toLowerCase(locale)))
                            	{
                            		String oldName = noExt.substring(0, noExt.length() - title.length());//oct2011_e2_1234567_
                            		oldName += title.toLowerCase(locale);
                            		
                            		newFileName = oldFileName.replace(noExt, oldName);
                            	}
                            	else
                            	{
                            		newFileName = oldFileName.replace(fileId, fileId + title);
                            	}

                            	File newf = new File(folderPath, newFileName);

    							imageFile.renameTo(newf);

    							//Update path. If it's a jpg we need to refresh the main segmented file name.
    							String ext = oldFileName.substring(oldFileName.lastIndexOf('.'));
    							if(ext.equals(".jpg"))
    							{
    								newFilename = newf.getAbsolutePath();
    							}

    							MediaNotifier.scanFile(newf);

    							if(!newf.getAbsolutePath().equalsIgnoreCase(oldFile))
    							{
    								// Each renamed file gets its own Timer, which deletes the old
    								// path after 3000 ms unless the new path equals the old one,
    								// ignoring case.
    								Timer timer = new Timer();
    								timer.schedule(new DeleteFileTask(this, oldFile), 3000);
    							}

    		                }

                    	}
                    }
                else
                {
                	Log.e(TAG, "INVALID FILENAME : ALREADY renamed: " + filename);
                }
            }
            else
            {
            	Log.e(TAG, "INVALID FILENAME : ALREADY renamed: " + filename);
            }
            
        }
    	catch(NumberFormatException e)
    	{
    		Log.e(TAG, "INVALID FILENAME : Number Format: " + filename);
    	}
    	catch(StringIndexOutOfBoundsException e)
        {
        	Log.e(TAG, "INVALID FILENAME : Length: " + filename);
        }
        	
    	}
    	else
    	{
    		Log.e(TAG, "NO TITLE");
    	}
    	
        return newFilename;
    }

    /**
     * Marks paragraph ends in each text zone. Zones with more than five lines use a
     * right-alignment test; otherwise the zone's last line is marked. The listener is notified
     * once at the end.
     */
    @Override
    public synchronized void detectParagraphs()
    {
        for(Zone zone : zones)
        {
            if(!zone.isImageZone())
            {
                boolean paragraphDetected = false;

                int pointSize;
                int zoneWidth = zone.getTotalRect().width();
                // Lines ending past 97% of the zone width count as right aligned: a zone spanning
                // 100 to 1100 gives a limit of 1070.
                float rightLimit = zone.getTotalRect().right - zoneWidth * 0.03f;
                Vector<Line> lines = zone.get();
                float totalLines = lines.size();

                //try right alignment test (only when there are more than 5 lines)
                if(totalLines > 5)
                {
                    float rightAlignedCount = 0;
                    for(Line line : lines)
                    {
                        if(line.rectangle.right > rightLimit)
                        {
                            rightAlignedCount++;
                        }
                    }

                    // When at least half the lines are right aligned, the text is treated as
                    // justified, and each later line ending short of the limit closes a paragraph
                    // unless the next line is a list item; the zone's last line always qualifies.
                    if((rightAlignedCount / totalLines) >= 0.5f)
                    {
                        for(int index = 1; index < totalLines; ++index)
                        {
                            Line line = lines.get(index);

                            if(line.rectangle.right < rightLimit)
                            {
                            	boolean isNotListItem = false;
                            	if((index+1) < totalLines)
                            	{
                            		Line nextLine = lines.get(index+1);
                            		
                            		isNotListItem = !nextLine.isListItem();
                            	}
                            	else
                            	{
                            		isNotListItem = true;
                            	}
                            	
                            	if(isNotListItem)
                            	{	
                                    paragraphDetected = true;
                                    line.endParagraph = true;
                            	}
                            }
                        }
                    }
                    else
                    {
                        //Try pointSize test
                        Vector<Word> words = lines.get(0).getWords();
                        // Fallback compares the point size of each line's last word with the line
                        // above; a drop marks the line above as a paragraph end unless the current
                        // line is a list item.
                        int lastPointSize = words.lastElement().pointSize;

                        for(int index = 1; index < totalLines; ++index)
                        {
                            Line line = lines.get(index);

                            Vector<Word> lineWords = line.getWords();
                            pointSize = lineWords.lastElement().pointSize;

                            if(pointSize < lastPointSize)//a smaller pointSize than the previous line ends the previous paragraph
                            {
                                if(index > 0)
                                {// split after a paragraph
                                    Line previousLine = lines.get(index - 1);
                                    
                                    boolean isNotListItem = true;
                                    
                                    isNotListItem = !lines.get(index).isListItem();
                                    
                                    if(isNotListItem)
                                    {
                                        previousLine.endParagraph = true;
                                    }
                                }
                            }

                            lastPointSize = pointSize;
                        }
                    }
                }

                // The point-size branch never sets paragraphDetected, so the zone's last line is
                // always marked on that path as well.
                if(!paragraphDetected)
                {
                    Line lastLine = zone.get().lastElement();
                    lastLine.endParagraph = true;
                }
            }
        }

        if(listener != null)
        {
            listener.onPageSegmentationChanged(this);
        }
    }

    /**
     * Returns the first word, in zone then line order, of 4 to 9 letters or digits: for "The
     * Quarterly report" it returns "Quarterly", because "The" is too short. Returns "" when no
     * word fits.
     */
    public String getDescriptiveWord()
    {
        String result = "";
        Vector<Line> lines = getLines();

        if(!lines.isEmpty())
        {
            Vector<Word> words;
            line_loop: for(Line line : lines)
            {
                words = line.getWords();
                if(!words.isEmpty())
                {
                    for(Word w : words)
                    {
                    	int len = w.text.length();
                        if((len >= 4) && (len <= 9) && isAlphaNum(w.text))
                        {
                        	result = w.text;
                        	
                        	break line_loop;
                        }
                    }
                }
            }
        }
    	return result;
    }
    
    /**
     * True for an empty string, but the caller requires at least four characters.
     */
    private boolean isAlphaNum(String word)
    {
    	boolean isAlphaNum = true;
    	
    	char[] chars = word.toCharArray();

    	for(char c : chars)
        {
    		if(!Character.isLetterOrDigit(c))
    		{
    			isAlphaNum = false;
    			break;
    		}
        }
    	
    	return isAlphaNum;
    }
    
    /**
     * Bulk pass run once all zones have arrived in accurate mode. Every zone is rechecked and
     * rejected ones are removed unless turned into image zones, nearby images are merged, then
     * image or garbage zones smaller than MIN_IMAGE_SIZE in width or height are dropped along with
     * their rectangles.
     */
    private void rejectGarbageZones()
    {
        if(garbageFilter != null)
        {
        	garbageFilter.setImageInfo(imageInfo);
        	garbageFilter.setImageRects(imageZoneRects);
        	long time1 = System.currentTimeMillis();

            Iterator<Zone> iterator = zones.iterator();
            while(iterator.hasNext())
            {
                Zone zone = iterator.next();

                boolean accepted = acceptZone(zone, garbageFilter);

                if(!accepted)
                {
                	iterator.remove();
                }
            }

            mergeNearestImages();

            // remove the image and garbage zones that are too small
            int zoneCount = zones.size();
            // Walks backwards so removeAt never shifts a zone that is still to be visited.
            for(int index = zoneCount - 1; index >= 0; --index)
            {
                Zone zone = zones.getByOrder(index);

                if(zone.isImageZone() || zone.isGarbage())
                {
                    Rect totalRect = zone.getTotalRect();

                    if((totalRect.height() < MIN_IMAGE_SIZE)
                    || (totalRect.width() < MIN_IMAGE_SIZE))
                    {
                        StringBuilder builder = new StringBuilder("rejectGarbageZones -> removing image Zone #");
                        builder.append(zone.getId());
                        builder.append(" area=");
                        int area = (totalRect.width() * totalRect.height());
                        builder.append(area);

                        zones.removeAt(index);
                        imageZoneRects.removeAll(zone.getRects());
                    }

                }
            }

            long time2 = System.currentTimeMillis();
            long time = time2 - time1;

            Log.i(TAG, "Garbage filtering took " + time + "ms");
            
        }
        else
        {
            Log.e(TAG, "rejectGarbageZones -> GarbageFilter is null");
        }
    }

    /**
     * Collects the rectangles of image and table zones (the zones' own Rect objects, so changes
     * land in the zones) and, in a single pass, grows each rectangle to cover any other one within
     * 45 px: (0,0,100,100) and (130,0,200,100) merge to (0,0,200,100). Rectangles with equal
     * coordinates are skipped as pairs.
     */
    private void mergeNearestImages()
    {
        Vector<Rect> totalImageRects = new Vector<Rect>();

        for(Zone zone : zones)
        {
            if(zone.isImageZone() || zone.isTableZone())
            {
                totalImageRects.addAll(zone.getRects());
            }
        }

        for(Rect image1 : totalImageRects)
        {
            for(Rect image2 : totalImageRects)
            {
                if(!image2.equals(image1))
                {
                    if(image1.intersects(image2.left - MIN_SPACE_BETWEEN_IMAGE, image2.top - MIN_SPACE_BETWEEN_IMAGE, image2.right + MIN_SPACE_BETWEEN_IMAGE, image2.bottom + MIN_SPACE_BETWEEN_IMAGE))
                    {
                        image1.left = Math.min(image1.left, image2.left);
                        image1.top = Math.min(image1.top, image2.top);
                        image1.right = Math.max(image1.right, image2.right);
                        image1.bottom = Math.max(image1.bottom, image2.bottom);
                    }
                }
            }
        }
    }

    /**
     * Image zones fail when contained in the filter's image rectangles, and text zones fail unless
     * the filter returns PASS. A failing zone that can be turned into an image zone gets its
     * rectangles recorded, is reinserted as an image zone and counts as accepted.
     */
    private boolean acceptZone(Zone zone, GarbageFilter filter)
    {
        boolean accepted;

        if(zone.isImageZone())
        {
            //reject image zones included in already defined image zones
            boolean isInImageRects = zone.isContainedInRects(filter.imageRects);
			if(isInImageRects)
            {
                StringBuilder builder = new StringBuilder("ZONE #");
                builder.append(zone.getId());
                builder.append(" rejected: Image zone included in another image zone");

                accepted = false;
            }
            else
            {
                accepted = true;
            }
		}
		else
		{
			FilterResult res = filter.check(zone);
            accepted = (res == FilterResult.PASS);
        }

        if(!accepted)
        {
            boolean zoneTransformedToImage = zone.transformToImageZone(imageZoneRects);

            if(!zoneTransformedToImage)
            {
                Log.w(TAG, "rejectGarbageZones -> removing zone #" + zone.getId() + " text=<" + zone.getText() + ">");
            }
            else
            {
                Log.w(TAG, "rejectGarbageZones -> zone #" + zone.getId() + " transformed to image zone");

                imageZoneRects.addAll(zone.getRects());
                zones.reinsertAsImageZone(zone);
                return true;
            }
        }
        return accepted;
    }
}
