package com.tallavia.iris.carousel;

import com.tallavia.iris.activity.gallery.ThumbnailHelper;

import android.os.Handler;
import android.os.Looper;

import java.io.File;

/** A Runnable action that re-creates thumbnails for the ImageItem. */
final class ImageRefresher implements Runnable {
    final ImageItem item;

    /**
     * Creates a new instance of the ImageRefresher class.
     * 
     * @param imageItem
     *            The ImageItem for which we want to recreate the thumbnails.
     */
    ImageRefresher(ImageItem imageItem) {
        this.item = imageItem;
    }

    @Override
    public final void run() {
        // Delete the old thumb
        final File oldThumb = ThumbnailHelper.thumbnailFileFor(item.file);
        ThumbnailHelper.deleteThumbnail(oldThumb);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                item.loadPreview();
            }
        });
    }
}
