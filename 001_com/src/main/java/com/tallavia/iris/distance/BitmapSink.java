package com.tallavia.iris.distance;

import android.graphics.Bitmap;

/**
 * Receives bitmaps that can be reused for decoding frames.
 *
 */
public interface BitmapSink {
    /**
     * Try to offers a frame so that next incoming frame can be decoded in the same bitmap.
     * @param bitmap to recycle if it's not used.
     */
    void offerBitmap(Bitmap bitmap);
}
