/*
 * Walks a ZoneList's SparseArray by position in key order. prevKey holds the position last
 * returned, so remove deletes it and steps back one, letting the next call to next return the zone
 * that moved into that slot.
 */
package com.tallavia.iris.ocr.segmentation;

import java.util.Iterator;

class ZoneIterator implements Iterator<Zone> 
{
    protected int prevKey;
    final ZoneList zoneList;
    
    ZoneIterator(ZoneList p_zoneList) 
    {
        zoneList = p_zoneList;
        prevKey = -1;
    }
    
    @Override
    public boolean hasNext() 
    {
        return ( prevKey + 1 ) < zoneList.idMapping.size();
    }

    @Override
    public Zone next() 
    {
        prevKey ++;
        return zoneList.idMapping.valueAt(prevKey);
    }
    
    @Override
    public void remove() 
    {
        zoneList.idMapping.removeAt( prevKey );
        prevKey --;
    }
}
