package com.tallavia.iris.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavia.iris.imageprocessing.CopyMode;

/**
 * Processes originalBitmap into currentBitmap in the background, then renders the text overlay. It
 * runs again if the processing changed meanwhile.
 */
public final class BitmapRefreshTask extends AsyncTask<Void, Void, Bitmap> {

    final ImagePanZoomView imageView;

    BitmapRefreshTask(final ImagePanZoomView view) {
        this.imageView = view;
    }

    @Override
    protected final Bitmap doInBackground(final Void... params) {
        Bitmap result = null;

        if (!this.imageView.processingList.isReady()) {
            Log.e(this.imageView.logTag, "refreshBitmapTask: Invalid config");
            // Clearing loadTask lets another refresh start. A cancelled AsyncTask calls
            // onCancelled instead of onPostExecute.
            this.imageView.loadTask = null;
            cancel(true);
        } else {
            // Lock the original bitmap while it is processed
            // Check if lock succeeded
            if (!this.imageView.originalBitmap.tryAcquire()) {
                Log.w(this.imageView.logTag, "refreshBitmapTask: Cannot lock bitmap");
                this.imageView.loadTask = null;
                cancel(true);
            } else {
                // The lock is held while processing runs.
                final Bitmap processed = this.imageView.processingList.processRequest(this.imageView.originalBitmap);

                // Unlock the original bitmap
                this.imageView.originalBitmap.release();

                // If the task was canceled while processing, do not update the image with the processed bitmap
                if (!isCancelled()) {
                    this.imageView.currentBitmap.setBitmap(processed, CopyMode.MODE_SHARE);

                    // Redraw the overlay on the processed image
                    if (this.imageView.overlayRenderer != null) {
                        this.imageView.overlayRenderer.draw(this.imageView.currentBitmap);
                    }
                    // Trigger a post refresh
                    this.imageView.postInvalidate();

                    // Checked again so a task cancelled during the redraw skips rendering the
                    // overlay and returns null.
                    if (!isCancelled()) {
                        result = this.imageView.renderOverlayBitmap();
                    }
                }
            }
        }
        // Null when the config was invalid, the lock failed or the task was cancelled.
        return result;
    }

    @Override
    protected final void onPostExecute(final Bitmap newBitmap) {
        // If the processing changed while this task ran, run a new task
        if (!this.imageView.processingList.isReady()) {
            Log.w(this.imageView.logTag, "refreshBitmapTask: Processing has changed, re-executing refreshBitmapTask");
            // The new task replaces loadTask, so OverlayRefreshTask still sees a refresh running.
            this.imageView.loadTask = new BitmapRefreshTask(this.imageView);
            this.imageView.loadTask.execute();
        } else {
            this.imageView.textOverlayBitmap.setBitmap(newBitmap, CopyMode.MODE_SHARE);
            this.imageView.loadTask = null;
        }
    }
}
