/*
 * Root of a single-book metadata response. Version, status code, messages and book are all
 * optional, and the fully qualified types pin them to this package.
 */
package com.tallavia.books.request.metadata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Bookshare {
    @Element(required = false)
    public String version;
    @Element(name = "status-code", required = false)
    public String statusCode;
    @Element(required = false)
    public com.tallavia.books.request.metadata.Message messages;
    @Element(required = false)
    public com.tallavia.books.request.metadata.Book book;

}
