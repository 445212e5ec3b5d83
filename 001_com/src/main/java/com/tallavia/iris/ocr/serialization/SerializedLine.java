/*
 * XML form of one text line: its text, bounding rectangle, paragraph-end flag, and its words
 * stored as offsets into that text.
 */
package com.tallavia.iris.ocr.serialization;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;

public class SerializedLine {
	@Element
	public String text;
	@Element
	public SerializedRectangle rect = new SerializedRectangle ();
	@ElementList
	public List <SerializedWord> words = new ArrayList <SerializedWord> ();
	@Element
	public boolean endP;
}
