package com.tallavia.iris.distance;

/**
 * The camera mode that a LensCommandQueue last set: none yet, capture (live view) or playback
 * (its files).
 */
public final class DistanceMode {
    public static final int INITIAL = 0;
    public static final int CAPTURE = 1;
    public static final int PLAYBACK = 2;

    private DistanceMode() {
    }
}
