package com.tallavia.iris.ocr.segmentation;

/**
 * Iterates like ZoneIterator but starts at the first text zone.
 */
final class TextZoneIterator extends ZoneIterator 
{
    
    public TextZoneIterator( ZoneList p_zoneList )
    {
        super(p_zoneList);
        
        // Skip the leading image zones (negative keys, or key 0 holding an image zone)
        prevKey = 0;
        while( prevKey < zoneList.idMapping.size()
                && ( zoneList.idMapping.keyAt(prevKey) == 0
                        ? zoneList.idMapping.valueAt(prevKey).isImageZone() : zoneList.idMapping.keyAt(prevKey) <= 0 ) )
        {
                prevKey ++;
        }
        // Leaves prevKey one before the first text zone, since next() increments before reading.
        prevKey--;
    }
}
