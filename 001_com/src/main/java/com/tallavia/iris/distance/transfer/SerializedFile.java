/*
 * Binds one file entry to XML through Simple XML, with each public field mapped to a named element
 * such as NAME or SIZE.
 */
package com.tallavia.iris.distance.transfer;

import org.simpleframework.xml.Element;

public class SerializedFile
{
   @Element(name = "NAME")
   public String name;

   @Element(name = "FPATH")
   public String fPath;

   @Element(name = "DCFINDEX")
   public int dcfIndex;

   @Element(name = "TIMECODE")
   public int timeCode;

   @Element(name = "SIZE")
   public int size;

   @Element(name = "ATTR")
   public int attr;

}
