/*
 * Describes one search hit. Every field is optional, so the same type can map entries that carry
 * only some elements, such as a name without a title. Omitted elements stay null. Authors and
 * download formats are collected from repeated inline elements.
 */
package com.tallavia.books.request.search;

import java.util.Collection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Result {
    @Element(required = false)
    public String id;
    @Element(required = false)
    public String images;
    @Element(required = false)
    public String title;
    @ElementList(entry = "author", inline = true,required = false)
    public Collection<String> authors;
    /**
     * Only the brief synopsis is read, and it is stored under synopsis.
     */
    @Element(name = "brief-synopsis", required = false)
    public String synopsis;
    @Element(required = false)
    public String publisher;
    @Element(required = false)
    public String edition;
    @Element(required = false)
    public String revision;
    @Element(name = "isbn13", required = false)
    public String isbn;
    @Element(name = "dtbook-size", required = false)
    public String size;

    @ElementList(entry = "download-format", inline = true, required = false, name = "download-format")
    public Collection<String> downloadFormats;
    @Element(name = "freely-available", required = false)
    public String freelyAvailable;

    @Element(name = "available-to-download", required = false)
    public String availableToDownload;
    @Element(required = false)
    public String name;
}
