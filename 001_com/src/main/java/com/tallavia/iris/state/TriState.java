package com.tallavia.iris.state;

/**
 * A cached yes/no answer that may not be known yet.
 */
public final class TriState {
    public static final int UNKNOWN = -1;
    public static final int NO = 0;
    public static final int YES = 1;

    private TriState() {
    }
}
