package com.tallavia.iris.distance;

import android.graphics.Bitmap;

/**
 * This interface is used to notify frame state updates.
 *
 */
public interface PreviewListener {
    void onPreviewFrame(Bitmap frame);
    void onCaptureStart();
    void onCaptureStop();
    void onCaptureError();
    void onCaptureReset();
}
