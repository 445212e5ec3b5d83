/*
 * Wraps an optional list element that holds paged search results of this package's List type.
 */
package com.tallavia.books.request.search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Book {

    @Element(required = false)
    public List list;

}
