package com.tallavia.iris.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavia.iris.imageprocessing.CopyMode;

/**
 * Renders only the text overlay. The result is dropped when it is invalid or when a
 * BitmapRefreshTask is running, since that task sets the overlay itself.
 */
final class OverlayRefreshTask extends AsyncTask<Void, Void, Bitmap> {

    final ImagePanZoomView imageView;

    OverlayRefreshTask(final ImagePanZoomView view) {
        this.imageView = view;
    }

    @Override
    protected final Bitmap doInBackground(final Void... params) {
        return this.imageView.renderOverlayBitmap();
    }

    @Override
    protected final void onPostExecute(final Bitmap result) {
        if (ImagePanZoomView.isBitmapValid(result)) {
            // Avoid doing this if a real task is now running
            if (this.imageView.loadTask == null) {
                // Apply result to the text overlay so that it will be taken into account
                this.imageView.textOverlayBitmap.setBitmap(result, CopyMode.MODE_SHARE);
            }
        } else {
            Log.e(this.imageView.logTag, "RefreshOverlayBitmapTask: bitmap not valid");
        }
    }
}
