/*
 * Root XML record of a page's segmentation: writer version, image dpi, and the zones in the order
 * Page.getZones returned them.
 */
package com.tallavia.iris.ocr.serialization;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root
public class SerializedSegmentation {
	@Element
	public String version;
	@Element
	public int dpi;
	@ElementList
	public List <SerializedZone> zones = new ArrayList <SerializedZone> ();
}
