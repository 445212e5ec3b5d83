/*
 * Pairs optional metadata for a periodical with any number of inline List pages of its results.
 * That list starts empty.
 */
package com.tallavia.books.request.search;

import java.util.ArrayList;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Periodical {
    @Element(required = false)
    public Metadata metadata;

    @ElementList(required = false, inline = true)
    public java.util.List<List> periodicalResultList = new ArrayList<List>();
}
