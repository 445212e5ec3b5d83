/*
 * Maps a messages element whose string child is required, so parsing fails without it.
 */
package com.tallavia.books.request.search;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Message {
    @Element
    public String string;
}
