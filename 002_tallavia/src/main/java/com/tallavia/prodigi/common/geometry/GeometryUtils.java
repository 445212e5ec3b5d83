package com.tallavia.prodigi.common.geometry;

import android.graphics.Point;
import android.graphics.Rect;

/**
 * Point-to-rectangle distance.
 */
public final class GeometryUtils {

    private GeometryUtils() {
    }

    /**
     * Euclidean distance, rounded down, from the point to the nearest point of the rectangle; 0
     * when the point is inside.
     */
    public static int distance(Point p, Rect r) {
        int dx = RectDistance.horizontalDistance(p.x, r);
        int dy = RectDistance.verticalDistance(p.y, r);
        return (int) Math.sqrt((double) dx * dx + (double) dy * dy);
    }
}
