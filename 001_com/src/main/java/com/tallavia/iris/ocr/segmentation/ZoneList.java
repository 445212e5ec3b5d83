/*
 * Stores zones in a SparseArray keyed by zone id, negated for image zones, so image zones sort
 * before text zones. Positional access (getByOrder, iterators, lastElement) follows ascending key
 * order, while getById accepts the plain id for either kind. Removing through removeAt or an
 * iterator shifts later positions.
 */
package com.tallavia.iris.ocr.segmentation;

import android.util.SparseArray;

import java.util.Iterator;
import java.util.Vector;

public class ZoneList implements Iterable<Zone> 
{
    private static final String TAG = ZoneList.class.getName();
    
    SparseArray<Zone> idMapping;

    public ZoneList() 
    {
        idMapping = new SparseArray<Zone>();
    }

    public void add( Zone zone )
    {
        // Example: image zone 3 is stored under -3, text zone 3 under 3.
        int key = ( zone.isImageZone() ) ? - zone.getId() : zone.getId();
        idMapping.append( key, zone );
    }

    public void addAll( Iterable<Zone> zones )
    {
        for( Zone zone : zones )
        {
            int key = ( zone.isImageZone() ) ? - zone.getId() : zone.getId();
            idMapping.append( key, zone );
        }
    }

    public void clear()
    {
        idMapping.clear();
    }

    public Zone getByOrder( int order )
    {
        if( order < 0 || idMapping.size() - 1 < order )
            throw new IndexOutOfBoundsException("Invalid position " + order + ", size " + idMapping.size());
        return idMapping.valueAt( order );
    }

    public Zone getById( int id )
    {
        // Tries the text key first and then the negated image key.
        Zone zone = idMapping.get( id );
        if( zone == null )
            zone = idMapping.get( -id );
        return zone;
    }
    
    public Vector<Line> getLines()
    {
        Vector<Line> lines = new Vector<Line>();
        for( int i = 0 ; i < idMapping.size() ; i++ )
        {
            Zone zone = idMapping.valueAt(i);
            if( zone != null )
            {
                lines.addAll( zone.get() );
            }
        }
        return lines;
    }
    
    public String getAllText()
    {
        String allText = "";
        for( int i = 0 ; i < idMapping.size() ; i++ )
        {
            Zone zone = idMapping.valueAt(i);
            allText = ( zone != null ) ? allText + zone.getText() : allText;
        }
        return allText;
    }

    /**
     * A zone found under its own id returns the zone at the next position, or null if it is last.
     * A zone that is not found, such as an image zone stored under its negated id, scans ids
     * upward from id+1 to the largest key. Example: keys {-3, 1, 4} and image zone 3 return zone
     * 4.
     */
    public Zone getNextTextZone( Zone zone )
    {
        int position = idMapping.indexOfKey(zone.getId());
        if( position < 0 )
        {
            // Reads the last key, so this branch requires a non-empty list.
            int max = idMapping.keyAt(idMapping.size()-1);
            int current = zone.getId()+1;
            while( current <= max )
            {
                if( idMapping.get(current) != null )
                {
                    return idMapping.get(current);
                }
                current++;
            }
        }
        else if( position < idMapping.size() - 1 )
            return idMapping.valueAt( position + 1 );
        return null;
    }

    public boolean isEmpty() 
    {
        return idMapping.size() == 0;
    }

    @Override
    public Iterator<Zone> iterator()
    {
        return new ZoneIterator(this);
    }

    public Iterator<Zone> textZoneIterator()
    {
        return new TextZoneIterator(this);
    }

    public Zone lastElement()
    {
        return idMapping.valueAt(idMapping.size()-1);
    }

    public void reinsertAsImageZone( Zone zone )
    {
        // Moves the zone from its positive key to its negated key, placing it among the image
        // zones in key order.
        idMapping.delete(zone.getId());
        idMapping.append( -zone.getId(), zone);
    }

    public void removeAt( int position )
    {
        // Removing shifts the positions held by running iterators.
        idMapping.removeAt(position);
    }

    public int size()
    {
        return idMapping.size();
    }
    
    private void printOut()
    {
        int i = -1;
        for( Zone zone : this)
        {
            String description = ++i + ": Zone " + zone.getId() + ((zone.isImageZone()) ? " (image)" : "");
        }
    }
}
