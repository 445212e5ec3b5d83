/*
 * Maps a messages element to one optional string child.
 */
package com.tallavia.books.request.metadata;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Message {
    @Element(required = false)
    public String string;
}
