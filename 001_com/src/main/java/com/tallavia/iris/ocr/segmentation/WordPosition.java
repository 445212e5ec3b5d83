/*
 * Immutable record placing a word by line id, inclusive start and end positions in the line, total
 * offset, rectangle and length. Each constructor derives whichever of endPos or length it is not
 * given, keeping length = endPos - startPos + 1.
 */
package com.tallavia.iris.ocr.segmentation;

import android.graphics.Rect;

public class WordPosition 
{
    public final LineId lineId;
    public final int startPos;
    public final int endPos;
    public final int totalOffset;
    /**
     * Filled with set, so later changes to the caller's Rect do not move this position.
     */
    public final Rect rectangle = new Rect();
    public final int length;

    public WordPosition( Rect rectangle,
                         LineId lineId, int startPos, int endPos, int totalOffset ) 
    {
        this.lineId = lineId;
        this.startPos = startPos;
        this.endPos = endPos;
        this.totalOffset = totalOffset;
        this.length = endPos - startPos + 1;
        this.rectangle.set(rectangle);
    }
    
    public WordPosition( LineId lineId, int startPos, int length, int totalOffset, Rect rectangle ) 
    {
        this.lineId = lineId;
        this.startPos = startPos;
        // Example: startPos 4 and length 3 give endPos 6.
        this.endPos = startPos + length -1 ;
        this.totalOffset = totalOffset;
        this.length = length;
        this.rectangle.set(rectangle);
    }

    @Override
    public String toString() {
        return "WordPosition [lineId=" + lineId + ", startPos=" + startPos + ", endPos=" + endPos
                + ", totalOffset=" + totalOffset + ", rectangle=" + rectangle + ", length="
                + length + "]";
    }
    
    
}
