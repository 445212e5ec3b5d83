/*
 * Keeps the current zoom scale, the default scale that counts as the page view, and a saved zoom,
 * starting from the camera zoom and the saved setting. reset toggles: from scale 4 with default 1
 * it saves 4, goes to 1 and reports 1; called again, it reports 4 to the listener without setting
 * scale itself. setScale(1) makes 1 the default.
 */
package com.tallavia.iris.view;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.preferences.AppSettings;

public final class ZoomState {
    private float defaultScale = CameraController.getInstance()
                .getZoom();
    public float scale = this.defaultScale;
    public float savedScale = AppSettings.getInstance().zoomSettings
                .getSavedZoom();
    private final ProgressListener listener;

    /**
     * Instantiates a new zoom state.
     *
     * @param listener
     *     the listener
     */
    public ZoomState(final ProgressListener listener) {
        this.listener = listener;
    }

    /**
     * Reset.
     */
    public final void reset() {
        float nextScale = 1.0f;

        if (this.scale != this.defaultScale) {
            this.savedScale = this.scale;
            this.scale = 1.0f;
            this.defaultScale = 1.0f;
        } else {
            nextScale = this.savedScale;
        }

        if (this.listener != null) {
            this.listener.onValueChanged(nextScale);
        }
    }

    /**
     * Sets the scale.
     *
     * @param newScale
     *     the new scale
     */
    public final void setScale(final float newScale) {
        if (newScale == 1.0f) {
            this.defaultScale = 1.0f;
        }

        this.scale = newScale;
    }

    /**
     * Checks if is at default.
     *
     * @return the boolean
     */
    public final boolean isAtDefault() {
        // Exact float comparison, so only an identical value counts as the default.
        return this.scale == this.defaultScale;
    }
}
