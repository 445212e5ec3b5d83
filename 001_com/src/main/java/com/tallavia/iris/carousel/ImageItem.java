package com.tallavia.iris.carousel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.ImageViewerActivity;
import com.tallavia.iris.activity.gallery.ImageActionMenuActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;

import java.io.File;

/**
 * A Carousel Item that shows an image and associated preview.
 */
public class ImageItem extends BaseCarouselItem {
    /** Reference to the asynchronous task that loads the thumbnail. */
    ThumbnailLoader loadTask;

    /**
     * Creates a new instance of the ImageItem class.
     * 
     * @param file
     *            The file that gave birth to this item.
     * @param activity
     *            The parent activity
     */
    public ImageItem(File file, CarouselBaseActivity activity) {
        super(file, activity);
    }

    /**
     * Opens the image in the image viewer and returns SORT_BY_NAME.
     */
    @Override
    protected ItemAction open(Activity activity) {
        // getTitle reads serialized data and may delete the sibling .txt file, even here, where it
        // is only used for logging.
        Log.i(tag, "Opening image " + getTitle());
        final Context appContext = IrisApplication.getAppContext();
        final Intent intent = new Intent(appContext, ImageViewerActivity.class);
        intent.putExtra("File", file.toString());
        intent.putExtra("Caller", 201);
        // A document's page opens with its document, whose pages the viewer turns and reads on.
        if (FileUtils.isPageDirectory(file.getParentFile())) {
            intent.putExtra("DocumentFolder", file.getParent());
        }
        activity.startActivityForResult(intent, 0);

        return CarouselBaseActivity.SORT_BY_NAME;
    }

    /**
     * Changes only the path. The current preview stays until refreshThumbnail or a new bind.
     */
    public final void setFile(File file) {
        this.file = file;
    }

    @Override
    protected final void loadPreview() {
        // Only one loader runs at a time. loadTask is cleared by onPostExecute and by cancelLoad.
        if (loadTask == null) {
            loadTask = new ThumbnailLoader(this);
            loadTask.execute();
        }
    }

    /**
     * Cancels any active load of the preview.
     */
    @Override
    public final void cancelLoad() {
        if (loadTask != null) {
            // cancel(true) interrupts the worker. ThumbnailLoader.onCancelled then removes a
            // thumbnail it was still writing.
            loadTask.cancel(true);
            loadTask = null;
        }
    }

    /** Re-creates the thumbnails for this image. */
    public final void refreshThumbnail() {
        cancelLoad();
        // Keeps onPreviewRequested willing to reload if the refresh has not finished yet.
        loaded = false;
        // The thumbnail deletion touches disk, so it runs in the background. ImageRefresher then
        // starts a new load.
        IrisApplication.runInBackground(new ImageRefresher(this));
    }

    /**
     * Release the bitmap for proper garbage collection.
     * 
     * @param draw
     *            The Drawable to call setCompoundDrawables on.
     */
    @Override
    protected final void setPreviewDrawable(Drawable draw) {
        // Index 1 is the top drawable set by setPreviewDrawable. Its bitmap is recycled before it
        // is replaced.
        Drawable previousDrawable = textView.getCompoundDrawables()[1];
        recycleBitmap(previousDrawable);
        super.setPreviewDrawable(draw);
    }

    /**
     * Recycle the associated preview's bitmap.
     */
    public final void releasePreviewBitmap() {
        if (textView != null) {
            recycleBitmap(textView.getCompoundDrawables()[1]);
        }
    }

    /**
     * Recycle the bitmap in a bitmap drawable.
     * 
     * @param drawable
     *            The drawable to release
     */
    private static void recycleBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            // Guards against recycling twice and against drawables that have no bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Calls the ImageActionMenuActivity when we select the secondary action of
     * an image item
     */
    @Override
    public ItemAction getSecondaryAction() {
        Intent intent = new Intent(IrisApplication.getAppContext(), ImageActionMenuActivity.class);
        // An unbound item or an empty label only beeps. Either way NO_OP is returned, because the
        // menu activity handles the rest.
        if (textView == null || textView.getText().toString().isEmpty()) {
            BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
        }
        else {
            intent.putExtra("Value", textView.getText().toString());
            intent.putExtra("File", file.getName());
            intent.putExtra("Path", file.getParent());
            // TextItem uses the same request code, 105.
            activity.startActivityForResult(intent, 105);
        }
        return ItemAction.NO_OP;
    }

    public final boolean isLoaded() {
        return loaded;
    }

}
