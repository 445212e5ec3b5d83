package com.tallavia.iris.camera.capture;

import android.graphics.Rect;

/**
 * Hears the high-resolution frame that the camera delivers after a capture.
 */
public interface CaptureStateListener {

    void onHiResPictureReceived(byte[] data, Rect size);
}
