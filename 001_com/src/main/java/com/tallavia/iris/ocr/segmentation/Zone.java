/*
 * Groups one page zone's OCR lines and layout rectangles and flags it as image, table or garbage.
 * A zone starts as an image zone and becomes a text zone once a line with text is added;
 * transformToImageZone can turn it back by dropping its lines. The bounding rect, the
 * text-over-image answer and the lines regrouped by point size are computed lazily and cached.
 * Lines should be added before setInfo, which copies the zone id onto each line id and marks the
 * page's last line.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;
import android.util.Log;

import com.tallavia.iris.ocr.OcrZoneInfo;
import com.tallavia.iris.state.TriState;

import java.util.Collection;
import java.util.Iterator;
import java.util.Vector;

public class Zone implements ISegmentationConstants
{
    private static final String TAG = Zone.class.getName();
    private Vector<Rect> rects = new Vector<Rect>();
	private OcrZoneInfo zoneInfo = new OcrZoneInfo();
    /**
     * Cache filled by getLinesByPointSize and emptied by transformToImageZone.
     */
    private Vector<LineEx> linesByPointSize = new Vector<LineEx>();
    /**
     * Tri-state cache for isTextOverImage; stays UNKNOWN until a definite answer is stored.
     */
    private int textOverImage = TriState.UNKNOWN;
    /**
     * Lazily built union of rects; once set it is reused as is.
     */
    private Rect totalRect = null;

	protected Vector<Line> data = new Vector<Line>();
	/**
	 * True until add receives a line with text; it never returns to true through add.
	 */
	protected boolean isImageZone = true;
	protected boolean isTableZone = false;
	private boolean isGarbage = false;
	
	public Zone()
	{
	}
	
	public Zone (Vector<Rect> r)
	{
		this();
		rects.addAll(r);
	}

    public Zone (Vector<Rect> r, boolean isImageZone)
	{
		this(r);
        this.isImageZone = isImageZone;
	}

	
	public void add( Line l )
	{
		if( data != null )
		{
			data.add(l);
			// One line with text makes the zone a text zone for good, even if later lines have
			// none.
			this.isImageZone = this.isImageZone && !l.hasText();
		}
	}
	
	public Vector<Line> get()
	{
		return data;
	}
	
	public boolean isImageZone()
	{
		return isImageZone;
	}
	
	public void setTableZone( boolean tableZone )
	{
		isTableZone = tableZone;
	}
	
	public boolean isTableZone()
	{
		return isTableZone;
	}

	public boolean isGarbage() {
		return isGarbage ;
	}

	public void setGarbage(boolean garbage) {
		isGarbage = garbage;
	}

    /**
     * An image zone is never text over an image. Otherwise any overlap between one of the given
     * image rectangles and a zone rect caches YES. With no overlap, NO is cached only when
     * p_setValue is true, so a later call with another image list can still find an overlap. Once
     * cached, the images argument is ignored.
     */
    public boolean isTextOverImage( Vector<Rect> images, boolean p_setValue )
    {
        if( textOverImage == TriState.UNKNOWN )
        {
            if( isImageZone )
            {
                textOverImage = TriState.NO;
                return false;
            }
            if( images != null )
            {
                for( Rect current : images )
                {
                    for( Rect rect : rects )
                    {
                        if( null != rect && current.intersects(rect.left, rect.top, rect.right, rect.bottom) )
                        {
                            Log.i( TAG, "setTextOverImage -> ZONE #" + this.getId() + " is over an image" );
                            textOverImage = TriState.YES;
                            return true;
                        }
                    }
                }
            }
            if( p_setValue )
            {
                textOverImage = TriState.NO;
            }
            return false;
        }
        return textOverImage == TriState.YES;
    }
    
    public void setRects( Vector<Rect> p_rects )
    {
        this.rects = p_rects;
    }
    
    public Vector<Rect> getRects()
    {
        return rects;
    }
    
    /**
     * Requires at least one rect: rects.get(0) throws on an empty vector. Example: (0,0,10,10) and
     * (5,5,20,8) give (0,0,20,10).
     */
    public Rect getTotalRect()
    {
        if( totalRect == null )
        {
            totalRect = new Rect( rects.get(0) );
            for( int i = 1 ; i < rects.size() ; i ++ )
            {
                Rect rect = rects.get(i);
                totalRect.left = Math.min( totalRect.left, rect.left );
                totalRect.top = Math.min( totalRect.top, rect.top );
                totalRect.right = Math.max( totalRect.right, rect.right );
                totalRect.bottom = Math.max( totalRect.bottom, rect.bottom );
            }
        }
        return totalRect;
    }

    public void clear()
    {
        rects.clear();
    }
    
	/**
	 * Copies only id, lastOfPage and lastToDo from p_info rather than keeping the caller's object.
	 */
	public void setInfo(OcrZoneInfo p_info )
	{
	    zoneInfo.id = p_info.id;
	    zoneInfo.lastOfPage = p_info.lastOfPage;
        zoneInfo.lastToDo = p_info.lastToDo;
        
        if( p_info.lastOfPage )
        {
            if( !get().isEmpty() )
            {
                get().lastElement().lastLineOfPage = true;
            }
        }
        // Stamps the zone id on lines already added; lines added afterwards keep their old zone
        // id.
        for( Line current : get() )
        {
            current.getId().zone = p_info.id;
        }
	}
	
	public int getId()
	{
		return zoneInfo.id;
	}

    public OcrZoneInfo getInfo()
    {
        return zoneInfo;
    }
	
	
	/**
	 * Built only while the cache is empty and under a lock on it, so concurrent callers build it
	 * once. Each line is split into runs of consecutive words with equal point size: sizes
	 * 10,10,12,10 give three LineEx entries, [w1 w2], [w3] and [w4]. Lines whose word vector is
	 * null or empty add nothing.
	 */
	public Vector<LineEx> getLinesByPointSize()
	{
	    synchronized (linesByPointSize)
	    {
    	    if( linesByPointSize.isEmpty() )
    	    {
        	    for( Line line : get() )
        	    {
        	        Vector<Word> words = new Vector<Word>();
        	        Vector<Word> lineWord = line.getWords();
        	        if( lineWord != null )
        	        {
            	        if( !lineWord.isEmpty() )
            	        {                		        
            		        int currentPointSize = lineWord.firstElement().pointSize;
            		        
            		        for( Word currentWord : lineWord )
            		        {
            		            if( currentWord.pointSize == currentPointSize )
            		            {
            		                words.add( currentWord );
            		            }
            		            else
            		            {
            	                    // A size change closes the current run before the new word
            	                    // starts the next one.
            	                    addLineByPointSize(line, words, currentPointSize );
                                    words.clear();
            		                
                                    currentPointSize = currentWord.pointSize;
            	                    words.add( currentWord );
            		            }
            		        }
                                        		        
                            // Flushes the final run, which the loop never closes.
                            if( !words.isEmpty() )
                            {
                                addLineByPointSize(line, words, currentPointSize );
                                words.clear();
                            }
            	        }
            	        else
            	        {
            	            Log.w( TAG, "getLinesByPointSize -> word vector is EMPTY" );
            	        }
        	        }
        	        else
        	        {
        	            Log.e( TAG, "getLinesByPointSize -> word vector is NULL" );
        	        }
        		}
    	    }
	    }
		return linesByPointSize;
	}
	
	/**
	 * The text runs from the first word's startPos to one past the last word's endPos, clamped to
	 * the line length. Example: start 4, last endPos 9, line length 8 gives substring(4, 8). The
	 * rectangle takes its left and right from those words and its top and bottom from the line.
	 * Empty intervals and point sizes of 0 or less add nothing.
	 */
	private void addLineByPointSize(Line p_line, Vector<Word> words, int p_pointSize )
	{
        Word firstWord = words.firstElement();
        Word lastWord = words.lastElement();

        int last = lastWord.endPos + 1;
        int lineLength =  p_line.text.length(); 
        
        if( lineLength < last )
        {
            Log.e( TAG, "addLineByPointSize -> INVALID Last word position : " + last + " in line=<" + p_line.text + ">" );
            last = lineLength;
        }
	    
        if( last <= firstWord.startPos )
        {
            Log.e( TAG, "Invalid interval " + firstWord.startPos + "-" + lastWord );
        }
        else
        {
            if( p_pointSize > 0 )
            {
        		String text = p_line.text.substring( firstWord.startPos, last ).trim();
        
        		LineEx lineEx = new LineEx(zoneInfo.id,
        		                                text, 
        		                                new Rect( firstWord.rectangle.left, p_line.rectangle.top, lastWord.rectangle.right, p_line.rectangle.bottom ),
        		                                p_line.endParagraph,
        		                                p_pointSize,
        		                                words ,
                                                p_line.vertical() );
        		linesByPointSize.add( lineEx );
            }
        }
	}
	
	/**
	 * Line texts are concatenated without separators; getTextLength sums the same lengths.
	 */
	public String getText()
	{
		StringBuilder sb = new StringBuilder();
		for( Line line : get() )
		{
			sb.append( line.getText() );
		}
		return sb.toString();
	}

	public int getTextLength()
	{
		int length = 0;
		for( Line line : get() )
		{
			length += line.getText().length();
		}
		return length;
	}
	
	/**
	 * Returns false for an existing image zone. Otherwise it first removes every rect lying
	 * entirely inside some image rectangle. If nothing remains, it returns false and the zone
	 * stays a text zone with those rects already removed. If rects remain, it becomes an image
	 * zone with no lines, NO cached for text over image, and a single rect equal to getTotalRect.
	 */
	public boolean transformToImageZone( Vector<Rect> imageList )
	{
	    if( isImageZone() )
	    {
	        return false;
	    }
	    if( imageList != null )
	    {
	        for( Rect imgRect : imageList )
	        {
                for( Iterator<Rect> it = rects.iterator() ; it.hasNext() ; )
                {
                    Rect rect = it.next();
                    if( rect != null && imgRect.contains( rect ) )
                    {
                        it.remove();
                    }
                }
	        }
	    }
	    if( rects.isEmpty() )
	    {
	        return false;
	    }
        this.isImageZone = true;
        this.textOverImage = TriState.NO;
        this.data.clear();
        this.linesByPointSize.clear();
        Rect totalRect = getTotalRect();
        rects.clear();
        rects.add( totalRect );
        
        return true;
        
	}
	
	/**
	 * A rect exactly equal to the total rect does not count, so the zone must sit inside some
	 * different, enclosing rect.
	 */
	public boolean isContainedInRects( Vector<Rect> p_rects )
	{
	    Rect totalRect = getTotalRect();
        if( p_rects != null )
        {
            for( Rect rect : p_rects )
            {
                if( !rect.equals( totalRect ) && rect.contains(totalRect) )
                {
                    return true;
                }
            }
        }
        return false;
	}
	
	/**
	 * Replaces rects with one rect spanning all the given lines' rectangles; an empty collection
	 * leaves rects unchanged.
	 */
	public void rebuildRect( Collection<Line> lines )
	{
	    if( lines.isEmpty() )
	    {
	        return;
	    }
	    Iterator<Line> it = lines.iterator();
	    Rect rect = new Rect( it.next().rectangle );
        
	    while( it.hasNext() )
	    {
	        Rect current = it.next().rectangle;
	        
	        rect.left = Math.min( rect.left, current.left );
	        rect.top = Math.min( rect.top, current.top );
	        rect.right = Math.max( rect.right , current.right );
	        rect.bottom = Math.max( rect.bottom , current.bottom );
	    }
	    rects.clear();
	    rects.add(rect);
	}
}
