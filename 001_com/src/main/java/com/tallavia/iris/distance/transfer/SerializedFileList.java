/*
 * Maps an XML file listing through Simple XML: two counts, a root path and an ALLFile list of
 * SerializedFile entries, all optional.
 */
package com.tallavia.iris.distance.transfer;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * strict = false lets parsing skip elements the class does not declare instead of failing.
 */
@Root(strict = false)
public class SerializedFileList
{
   @Element(name = "FILECOUNT", required = false)
   public int fileCount;

   @Element(name = "LISTCOUNT", required = false)
   public int listCount;

   @Element(name = "PATHROOT", required = false)
   public String pathRoot;

   @ElementList(name = "ALLFile", required = false)
   public List<SerializedFile> files = new ArrayList<>();
}
