/*
 * Holds metadata for a periodical edition in search results and renders a short text block about
 * it. Id, images, edition, revision and revision time are required. Categories, download formats,
 * brf and daisy may be absent.
 */
package com.tallavia.books.request.search;

import com.tallavia.books.menu.AbstractBookMenu;

import java.util.Collection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Metadata {

    //from bookshare api
    @Element(name = "content-id")
    public String id;
    @Element
    public String images;
    @Element
    public String edition;
    @ElementList(entry = "category", inline = true, required = false, name = "category")
    public Collection<String> category;

    @Element(required = false)
    public String brf;
    @Element
    public String revision;
    @Element(required = false)
    public String daisy;
    @Element(name = "revision-time")
    public String revisionTime;
    @ElementList(entry = "download-format", inline = true, required = false, name = "download-format")
    public Collection<String> downloadFormats;

    /**
     * The block always states the item is available for download and shows only the edition,
     * formatted as a date by AbstractBookMenu.formatDate.
     */
    public String getNewspaperDetails() {
        return "NEWSPAPER DETAILS" + "\n" + "AVAILABLE for Download" + "\n\n" + "Edition: " + AbstractBookMenu.formatDate(edition) + "\n";
    }
}
