/*
 * Describes one page of search results; page values stay as the strings read from XML, and entries
 * are gathered inline into bookResultList. The class name shadows java.util.List, so collections
 * here are written fully qualified.
 */
package com.tallavia.books.request.search;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class List {
    @Element
    public String page;
    @Element
    public String limit;
    @Element(name = "num-pages")
    public String numPages;

    /**
     * Falls back to 1 when numPages is null or not an integer, since Integer.parseInt throws
     * NumberFormatException for both. For example, "3" gives 3 and "abc" gives 1.
     */
    public int getNumPages()
    {
        int pages = 1;
        try {
            pages = Integer.parseInt(numPages);
        }catch (NumberFormatException e){

        }
        return pages;
    }

    @ElementList(required = false, inline = true)

    public java.util.List<Result> bookResultList = new ArrayList<Result>();


}
