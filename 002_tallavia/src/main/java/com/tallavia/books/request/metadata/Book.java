/*
 * Wraps a required metadata element, so a book response without one fails to parse.
 */
package com.tallavia.books.request.metadata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Book {
    @Element
    public Metadata metadata;
}
