package com.tallavia.iris.camera;

/**
 * The trapezoid that a tilted camera sees on the page (see {@link Homography}): the widths of its
 * bottom and top edges and its height, for a tilt angle in radians.
 */
public final class ProjectionParams {
    public final double bottomWidth;
    public final double topWidth;
    public final double height;
    public final double angle;

    public ProjectionParams(double bottomWidth, double topWidth, double height, double angle) {
        this.bottomWidth = bottomWidth;
        this.topWidth = topWidth;
        this.height = height;
        this.angle = angle;
    }
}
