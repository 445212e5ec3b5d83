package com.tallavia.iris.view;

/**
 * The touch handler of each ZoomMode, by mode - 1: 0 idle, 1 edge pan (HOLD), 2 pinch zoom (ZOOM),
 * 3 pan (DRAG).
 */
public final class TouchActionIndexMap {

    public static final int[] actionOrder = { 0, 3, 2, 1, 0 };

    private TouchActionIndexMap() {
    }
}
