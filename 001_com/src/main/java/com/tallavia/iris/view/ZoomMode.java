package com.tallavia.iris.view;

/**
 * The touch modes of ImagePanZoomView (its viewMode). Each value is 1 or more: setViewMode picks
 * the touch handler from TouchActionIndexMap.actionOrder[mode - 1].
 */
public final class ZoomMode {

    public static final int IDLE = 1;
    public static final int DRAG = 2;
    public static final int ZOOM = 3;
    public static final int HOLD = 4;
    public static final int RESET = 5;

    public static final int MODE_NONE = IDLE;
    public static final int MODE_ZOOM = ZOOM;
    public static final int MODE_RESET = RESET;

    private ZoomMode() {
    }
}
