/*
 * Maps a messages element to its single optional string child, which stays null when that child is
 * missing.
 */
package com.tallavia.books.request.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class AccountMessages {
    @Element(required = false)
    public String string;
}
