/*
 * Callback that receives a new zoom level, and a reset notice.
 */
package com.tallavia.iris.view;

public interface ZoomListener {

    void onZoomChanged(float zoomLevel);

    void onReset();
}
