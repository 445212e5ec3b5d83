package com.tallavia.iris.distance;

import android.graphics.Bitmap;

/**
 * One frame on its way to the screen: its bitmap (null when the stream ended), its time, its
 * number, and the sink that gets the bitmap back for reuse once it has been drawn.
 */
public class CameraFrameCallback {
    public final Bitmap bitmap;
    public final long time;
    public final int id;
    private final BitmapSink sink;

    public CameraFrameCallback(Bitmap bitmap, long time, int id, BitmapSink sink) {
        this.bitmap = bitmap;
        this.time = time;
        this.id = id;
        this.sink = sink;
    }

    /** Hands the bitmap back to its sink, which reuses or recycles it. */
    public final void recycle() {
        if (bitmap != null && sink != null)
            sink.offerBitmap(bitmap);
    }
}
