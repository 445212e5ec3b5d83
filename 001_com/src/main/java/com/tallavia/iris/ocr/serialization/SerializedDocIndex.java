/*
 * Simple XML form of DocumentIndex; a missing optional title leaves null, a missing rename flag
 * leaves false.
 */
package com.tallavia.iris.ocr.serialization;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root
public class SerializedDocIndex {
	@Element
	public String version;
	@Element (required = false)
	public String title;
	@Element (required = false)
	public boolean titleWasRenamedByUser;
	@Element
	public int lastPage;
}
