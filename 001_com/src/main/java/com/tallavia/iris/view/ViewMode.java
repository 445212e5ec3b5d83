/*
 * Holds the two action indices that PanGestureHandler.onActionSelected switches on; not meant to
 * be instantiated.
 */
package com.tallavia.iris.view;

public final class ViewMode {

    public final static int MODE_FIRST = 1;

    public final static int MODE_SECOND = 2;

    protected ViewMode() {
        // Prevent instantiation
    }

    private final static int[] MODE_VALUES = new int[] { MODE_FIRST, MODE_SECOND };
}
