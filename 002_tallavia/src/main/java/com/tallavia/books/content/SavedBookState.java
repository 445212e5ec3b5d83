/*
 * Simple XML binding for the .pxml file; strict=false ignores unknown elements, and bounds holds a
 * flattened Rect.
 */
package com.tallavia.books.content;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class SavedBookState {

    @Element
    public String name;
    @Element
    public int page;
    @Element
    public String bounds;
}
