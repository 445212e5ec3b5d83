package com.tallavia.iris.imageprocessing;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;

/**
 * Wraps a Bitmap. Performs optional copy on set and ensures safe release
 * and recycling.
 *
 * It must be locked before usage, done in a try/finally of course.
 *
 * Note that release and recycle are safe method to call while not locked.
 */
public class BitmapHolder {
    public Bitmap image; // Current bitmap for processing
    private Bitmap pending; // Bitmap pending processing, set by any thread
    private final String tag;
    private int lockCount = 0; // Number of active locks
    private boolean hasDeferredBitmap = false; // True if the pending bitmap waits for all locks to be released
    private boolean recycleRequested = false; // True if the bitmap is awaiting recycling

    public BitmapHolder(String messageTag) {
        tag = BitmapHolder.class.getSimpleName() + "@" + messageTag;
    }

    public final synchronized void setBitmap(Bitmap bitmap, int copyMode) {
        // Passing the still-pending bitmap again must be ignored, because the next step would
        // recycle the very bitmap being set.
        if (pending != null && bitmap == pending) {
            Log.w(tag, "Duplicate call");
            return;
        }

        // A pending bitmap that was never applied is dropped and recycled, even in share mode.
        if (pending != null && !pending.isRecycled()) {
            pending.recycle();
        }

        if (copyMode == CopyMode.MODE_COPY && bitmap != null) {
            pending = bitmap.copy(bitmap.getConfig(), false);
        } else {
            pending = bitmap;
        }
        // Swaps in the bitmap at once when unlocked; otherwise the last release applies it.
        applyPending();
    }

    public final void draw(Canvas canvas, Rect src, Rect dst, Paint paint) {
        // No lock internally, we assume the locking was done by the caller
        canvas.drawBitmap(image, src, dst, paint);
    }

    /**
     * Fails when no usable image is held. Every true result needs a matching release.
     */
    public final synchronized boolean tryAcquire() {
        boolean ok;
        if (isValid()) {
            lockCount++;
            ok = true;
        } else {
            ok = false;
        }
        return ok;
    }

    public final synchronized void release() {
        // Unmatched releases are ignored, so the count never goes below zero.
        if (isUnlocked()) {
            return;
        }
        lockCount--;

        if (isUnlocked()) {
            // A pending recycle takes priority over a deferred bitmap. Recycle applies the pending
            // bitmap and then frees it as well.
            if (recycleRequested) {
                recycle();
            } else if (hasDeferredBitmap) {
                applyPending();
            }
            // Wakes every thread blocked in awaitUnlocked.
            notifyAll();
        }
    }

    /**
     * Wait for currently owned bitmap to be released
     */
    public final synchronized void awaitUnlocked() {
        // Waits for one notify only. An interrupt is printed and not rethrown.
        if (isUnlocked()) return;
        try {
            wait();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    public final synchronized void recycle() {
        final boolean locked = (lockCount > 0);
        if (locked) {
            recycleRequested = true;
        } else {
            // Ends with no image and no pending bitmap: any pending bitmap becomes the image and
            // is then recycled.
            applyPending();
            releaseBitmap();

            recycleRequested = false;
        }
    }

    public final boolean isValid() {
        return image != null && !image.isRecycled();
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
    }


    // Impl -----------------------------------------------------------------------

    private void applyPending() {
        if (isUnlocked()) {
            if (pending != image) {
                releaseBitmap();
                image = pending;
            } else {
                Log.w(tag, "Same as previous bitmap");
            }
            pending = null;
            hasDeferredBitmap = false;
        } else {
            hasDeferredBitmap = true;
        }
    }

    private boolean isUnlocked() {
        return lockCount == 0;
    }

    private void releaseBitmap() {
        if (image != null && !image.isRecycled()) {
            image.recycle();
            image = null;
        }
    }
}
