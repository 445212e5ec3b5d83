/*
 * Root of a search response, bound to the element name given in @Root. Book, periodical and
 * category sections are all optional, so whichever section a response lacks stays null.
 */
package com.tallavia.books.request.search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "bookshare", strict = false)
public class SearchResponse {

    @Element(required = false)
    public String version;
    @Element(name = "status-code", required = false)
    public String statusCode;
    @Element(required = false)
    public com.tallavia.books.request.search.Message messages;
    @Element(required = false)
    public Book book;
    @Element(required = false)
    public Periodical periodical;
    @Element(required = false)
    public Category category;
}
