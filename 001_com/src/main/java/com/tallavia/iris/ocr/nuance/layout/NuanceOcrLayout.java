/*
 * Builds one Zone from a sequence of define calls: defineNewZone creates the zone, then lines are
 * appended, and characters attach to the most recently added line. A zone must be defined before a
 * line, and a line before a character. Each character takes the point size from the last
 * defineCharacterAttr call, which is zero until that call.
 */
package com.tallavia.iris.ocr.nuance.layout;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.CharAttributes;
import com.tallavia.iris.ocr.segmentation.ISegmentationConstants;
import com.tallavia.iris.ocr.segmentation.Line;
import com.tallavia.iris.ocr.segmentation.Zone;

import java.util.Vector;

public class NuanceOcrLayout implements ISegmentationConstants
{
    private Zone zone;
    private int pointSize;
    private int lastLineIndex = 0;

    // Getters.
    public Zone getZone() { return zone; }

    /**
     * Define a new zone.
     * @param zoneText - text zone; an empty text marks the zone
     */
    public void defineNewZone(String zoneText, int x1, int y1, int x2, int y2)
    {
        Vector<Rect> rects = new Vector<Rect>();
        rects.add(new Rect(x1, y1, x2, y2));
        // The zone's flag is true exactly when zoneText is empty; any earlier zone is replaced.
        zone = new Zone(rects, zoneText.isEmpty());
    }

    /**
     * Define a new line.
     */
    public void defineNewLine(String textLine, int x1, int y1, int x2, int y2, int textOrientation)
    {
        zone.add(Line.create(INVALID_LINE_NUMBER, textLine, new Rect(x1, y1, x2, y2), false));
        // Remembers the newest line so defineNewCharacter appends to it.
        lastLineIndex = zone.get().size() - 1;
    }

    /**
     * Define a new character.
     */
    public void defineNewCharacter(String textCharacter, int x1, int y1, int x2, int y2)
    {
        zone.get().get(lastLineIndex).addChar(new CharAttributes(new Rect(x1,y1, x2, y2), pointSize));
    }

    /**
     * Define a character attribute.
     */
    public void defineCharacterAttr(int pointSize)
    {
        this.pointSize = pointSize;
    }

    /**
     * Define new zone information.
     */
    public void defineNewZoneInfo(int status)
    {
        // Any nonzero status marks the current zone as a table zone.
        zone.setTableZone(status != 0);
    }
}
