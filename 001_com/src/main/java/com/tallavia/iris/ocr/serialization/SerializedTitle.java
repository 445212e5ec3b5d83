/*
 * XML record of a document title and version; the title element may be absent.
 */
package com.tallavia.iris.ocr.serialization;

import org.simpleframework.xml.Element;

public class SerializedTitle {
	@Element
	public String version;
	@Element (required = false)
	public String title;
}
