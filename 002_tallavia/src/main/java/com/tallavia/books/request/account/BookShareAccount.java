/*
 * Root of an account response with an optional version, status code and user.
 */
package com.tallavia.books.request.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class BookShareAccount {
    @Element(required = false)
    public String version;
    @Element(name = "status-code", required = false)
    public String statusCode;
    /**
     * messages is required, unlike the other fields, so parsing fails when that element is absent.
     */
    @Element
    public AccountMessages messages;
    @Element(required = false)
    public User user;

}
