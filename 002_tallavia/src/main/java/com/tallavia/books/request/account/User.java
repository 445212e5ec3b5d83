/*
 * Represents the user section of an account response: remaining downloads as text, plus a nested
 * list element mapped to AccountInfoList.
 */
package com.tallavia.books.request.account;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(strict = false)
public class User {

    @Element(name = "downloads-remaining", required = false)
    public String downloadsRemaining;
    @Element(name = "list", required = false)
    public AccountInfoList accountInfoList;

}
