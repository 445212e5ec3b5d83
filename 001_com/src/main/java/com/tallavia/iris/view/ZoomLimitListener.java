/*
 * Callback given a requested zoom level to answer with a boolean, and told of zoom resets.
 */
package com.tallavia.iris.view;

public interface ZoomLimitListener {

    boolean onZoomRequested(float newZoom);

    void onZoomReset();
}
