/*
 * XML form of one zone: its id, the lines read from it, the rectangles it covers, and a table flag
 * that reads false when absent.
 */
package com.tallavia.iris.ocr.serialization;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SerializedZone {
	@Element
	public int id;

	@ElementList
	public List <SerializedLine> lines = new ArrayList <SerializedLine> ();

	@ElementList
	public List <SerializedRectangle> rects = new ArrayList <SerializedRectangle> ();
	
	@Element (required = false)
	public boolean tableZone;
}
