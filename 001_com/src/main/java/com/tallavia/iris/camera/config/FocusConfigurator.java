package com.tallavia.iris.camera.config;

import android.hardware.Camera;

import java.util.List;

/**
 * Sets the picture size that the camera captures at.
 */
public class FocusConfigurator {

    /**
     * Chooses, among the camera's picture sizes, the one closest to width x height.
     */
    public void applySettings(Camera.Parameters parameters, int width, int height) {
        List<Camera.Size> sizes = parameters.getSupportedPictureSizes();
        if (sizes == null || sizes.isEmpty()) {
            return;
        }
        Camera.Size best = sizes.get(0);
        for (Camera.Size size : sizes) {
            if (Math.abs(size.width - width) + Math.abs(size.height - height)
                    < Math.abs(best.width - width) + Math.abs(best.height - height)) {
                best = size;
            }
        }
        parameters.setPictureSize(best.width, best.height);
    }
}
