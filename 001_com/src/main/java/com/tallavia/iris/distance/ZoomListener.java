package com.tallavia.iris.distance;

/**
 * This is the listener for a zooming event
 */
public interface ZoomListener {
    void onZoomIn();

    void onZoomOut();
}
