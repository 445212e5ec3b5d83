/*
 * XML record of one rectangle plus the version that wrote it.
 */
package com.tallavia.iris.ocr.serialization;

import org.simpleframework.xml.Element;

public class SerializedLastRect {
	@Element
	public String version;
	@Element
	public SerializedRectangle rect = new SerializedRectangle ();
}
