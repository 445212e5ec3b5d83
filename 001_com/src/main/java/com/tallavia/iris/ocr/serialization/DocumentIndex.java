/*
 * In-memory document index, copied field by field to and from SerializedDocIndex.
 */
package com.tallavia.iris.ocr.serialization;

public class DocumentIndex {
	public String version;
	public String title;
	public boolean titleWasRenamedByUser;
	public int lastPage;
}
