/*
 * Callbacks for back presses, back long presses and zoom steps.
 */
package com.tallavia.prodigi.common.system;

public interface KeyEventListener {
    void onBackLongPress();

    void onZoomIn();

    void onBackPressed();

    void onZoomOut();
}
