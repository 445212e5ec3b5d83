package com.tallavia.iris.imageprocessing;

/**
 * Constants for the copyMode of setBitmap. Any value but MODE_COPY, or a null bitmap, stores the
 * reference.
 */
public final class CopyMode {

    /**
     * Make a separate copy of the data on setBitmap.
     */
    public static final int MODE_COPY = 1;

    /**
     * Use shared data (i.e. setBitmap stores a reference).
     */
    public static final int MODE_SHARE = 2;


    // ----------------------------------------------------------------------------

    private static final int[] VALUES = new int[]{MODE_COPY, MODE_SHARE};

    protected CopyMode() {
    }
}
