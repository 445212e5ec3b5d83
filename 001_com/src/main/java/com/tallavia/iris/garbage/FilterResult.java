package com.tallavia.iris.garbage;

/**
 * Outcome of a garbage check on a zone.
 */
public enum FilterResult {
    PASS,
    NO_TEXT,
    NOISE,
    TOO_SHORT
}
