package com.tallavia.prodigi.common.text;

import java.util.regex.Pattern;

/**
 * Shared regular expressions.
 */
public final class TextPatterns {

    /** Group 1 holds the white space at the end of a text (possibly empty). */
    public static final Pattern TRAILING_SPACES = Pattern.compile("(\\s*)$");

    private TextPatterns() {
    }
}
