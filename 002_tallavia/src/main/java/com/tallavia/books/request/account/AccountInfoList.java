/*
 * Holds one page of account results parsed by Simple XML; page, limit and page count stay as raw
 * strings, and result entries are collected inline.
 */
package com.tallavia.books.request.account;

import java.util.ArrayList;
import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AccountInfoList {
    @Element(required = false)
    public String page;
    @Element(required = false)
    public String limit;
    @Element(name = "num-pages", required = false)
    public String numberOfPage;
    /**
     * Inline means each Result element sits directly under the list element. The field starts as
     * an empty list rather than null.
     */
    @ElementList(required = false, inline = true)
    public List<Result> infoResultList = new ArrayList<Result>();
}
