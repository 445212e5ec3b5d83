package com.tallavia.books.request.metadata;

import com.tallavia.books.menu.AbstractBookMenu;

import java.util.Collection;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Metadata {

    private static final String TAG = Metadata.class.getName();

    //from bookshare api
    @Element(name = "content-id")
    public String id;
    @Element
    public String images;
    @Element
    public String title;
    @ElementList(entry = "category", inline = true, required = false, name = "category")
    public Collection<String> category;

    /**
     * authors has no required=false, so a response without any author entry fails to parse.
     */
    @ElementList(entry = "author", inline = true)
    public Collection<String> authors;
    @Element(name = "brief-synopsis", required = false)
    public String briefSynopsis;
    @Element(name = "complete-synopsis", required = false)
    public String completeSynopsis;
    @Element(required = false)
    public String publisher;
    @Element(name = "publish-date")
    public String publishDate;
    @Element(name = "language")
    public String language;
    @Element(name = "isbn13", required = false)
    public String isbn;
    @Element(name = "dtbook-size")
    public String size;
    @Element(name = "quality")
    public String quality;
    @Element(name = "copyright", required = false)
    public String copyright;
    @ElementList(entry = "download-format", inline = true, required = false, name = "download-format")
    public Collection<String> downloadFormats;
    @Element(name = "brf", required = false)
    public String brf;
    /**
     * Unlike the other fields, daisy is parsed into a primitive boolean.
     */
    @Element(name = "daisy")
    public boolean daisy;
    @Element(name = "freely-available")
    public String freelyAvailable;
    @Element(name = "available-to-download")
    public String availableToDownload;
    @Element(name = "bookshare-id")
    public String bookshareID;



    /**
     * Each status carries the text that getBookDetails places on its second line.
     */
    public enum DownloadStatus {AVAILABLE("Available for download"), NOT_AVAILABLE("Not available for download"), DOWNLOADED("Already downloaded");

        private String description;

        final String getDescription() {
            return description;
        }

        DownloadStatus(String description) {
            this.description = description; } }

    public String getBookDetails(DownloadStatus status) {
        String str_authors = authors != null ? authors.toString() : " ";
        String str_category = category != null ? category.toString() : " ";
        String description = completeSynopsis != null ? completeSynopsis : " ";
        // The publish date is shown under the label Date Added, and its format is decided by
        // AbstractBookMenu.formatDate.
        return "BOOK DETAILS" + "\n" + status.getDescription() + "\n\n" + "Title: " + title + "\n" + "Author(s): " + str_authors + "\n" + "Category: " + str_category + "\n" + "Publisher: " + publisher + "\n" + "Synopsis: " + description + "\n" + "Date Added: " + AbstractBookMenu.formatDate(publishDate) + "\n" + "Language: " + language + "\n" + "ISBN: " + isbn + "\n" + "Copyright: " + copyright;
    }
}
