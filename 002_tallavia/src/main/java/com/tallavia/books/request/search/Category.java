/*
 * Collects any number of List elements that appear inline under a category element. The collection
 * starts as an empty list.
 */
package com.tallavia.books.request.search;

import java.util.ArrayList;

import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class Category {

    @ElementList(required = false, inline = true)

    public java.util.List<List> categoryResultList = new ArrayList<List>();

}
