/*
 * Supplies the current zoom factor; CameraController returns 1 when no preview exists.
 */
package com.tallavia.iris.camera;

public interface ZoomSource {
    public abstract float getZoom();
}
