package com.tallavia.iris.carousel;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;

import com.tallavia.iris.activity.gallery.ThumbnailHelper;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileSaveWaiter;

import java.io.File;

/** An AsyncTask that loads the thumbnails in the linked ImageItem. */
final class ThumbnailLoader extends AsyncTask {
    final ImageItem item;

    private boolean writing = false;
    private File thumbFile;

    /**
     * Creates a new instance of the ThumbnailLoader class.
     * 
     * @param associatedItem
     *            The ImageItem associated to this ThumbnailLoader.
     */
    ThumbnailLoader(ImageItem associatedItem) {
        this.item = associatedItem;
    }

    @Override
    protected final Object doInBackground(Object... args) {
        // In the case of a cancel during the item binding (because the view is
        // not yet visible)
        if (isCancelled()) {
            return null;
        }

        // Get the path of our image and the thumbnail
        this.thumbFile = ThumbnailHelper.thumbnailFileFor(this.item.file);

        // A thumbnail is generated only when none is cached. The writing flag marks the window in
        // which a cancel leaves a partial file.
        if (!this.thumbFile.exists()) {
            writing = true;

            // Otherwise wait until save.
            FileSaveWaiter.waitUntilSaved(item.file);

            // Generate the thumbnail as it does not exist.
            ThumbnailHelper.generateThumbnail(this.item.file.getAbsolutePath(), this.thumbFile.getAbsolutePath());
            writing = false;
        }

        // start the thumbnail loading
        BitmapDrawable bmd;

        bmd = new BitmapDrawable(IrisApplication.getAppResources(), this.thumbFile.getAbsolutePath());

        bmd.setBounds(BaseCarouselItem.computeBounds(item.thumbSize, bmd.getIntrinsicWidth(), bmd.getIntrinsicHeight()));
        final Bitmap origin = bmd.getBitmap();
        if (origin == null) {
            Log.e(item.tag, "doInBackground -> Bitmap is null");
        }
        else {
            // Expand the picture to add a border frame.
            final int frameWidth = 10;
            // Adds a 10px margin on each side. For example, a 200x150 thumbnail becomes 220x170.
            final Bitmap borderBitmap = Bitmap.createBitmap(origin.getWidth() + 2 * frameWidth, origin.getHeight()
                    + 2 * frameWidth, origin.getConfig());
            final Canvas borderedCanvas = new Canvas(borderBitmap);
            // The whole canvas is filled with the border color and the image is then drawn inset,
            // so only the margin shows the color.
            borderedCanvas.drawColor(this.item.colorScheme.getForegroundColor());
            borderedCanvas.drawBitmap(origin, frameWidth, frameWidth, null);

            bmd = new BitmapDrawable(IrisApplication.getAppResources(), borderBitmap);
            bmd.setBounds(BaseCarouselItem.computeBounds(item.thumbSize, bmd.getIntrinsicWidth(), bmd
                    .getIntrinsicHeight()));
            // Release the original bitmap
            origin.recycle();
        }

        // If decoding fails, the unbordered drawable is still returned, so onPostExecute marks the
        // item loaded.
        return bmd;
    }

    @Override
    protected final void onPostExecute(Object result) {
        final Drawable bmd = (Drawable) result;

        if (bmd != null) {
            item.setPreviewDrawable(bmd);
            item.loaded = true;
        }
        // Clearing loadTask lets a later loadPreview start a fresh task.
        item.loadTask = null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // if the task has been cancelled during the write operation, delete the
        // file
        if (writing && this.thumbFile.exists()) {
            this.thumbFile.delete();
        }
    }

}
