package com.tallavia.prodigi.common.geometry;

import android.graphics.Rect;

/**
 * Distance from a coordinate to a rectangle along one axis; 0 when the coordinate falls within it.
 */
public final class RectDistance {

    private RectDistance() {
    }

    public static int horizontalDistance(int x, Rect r) {
        return x < r.left ? r.left - x : (x > r.right ? x - r.right : 0);
    }

    public static int verticalDistance(int y, Rect r) {
        return y < r.top ? r.top - y : (y > r.bottom ? y - r.bottom : 0);
    }
}
