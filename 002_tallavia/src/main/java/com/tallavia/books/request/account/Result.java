package com.tallavia.books.request.account;

import org.simpleframework.xml.Root;

/**
 * One entry of the account's preference list; no field of it is read.
 */
@Root(strict = false)
public class Result {
}
