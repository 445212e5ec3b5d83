package com.tallavia.iris.carousel;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.widget.TextView;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.file.FileNames;
import com.tallavia.iris.file.MediaNotifier;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.ui.Themes;

import java.io.File;

/**
 * Base Implementation for a CarouselItem
 * Implements the Carousel Item interface for items backed by a file.
 */
public abstract class BaseCarouselItem implements CarouselItem {

    /** Reference to our recognition serializer */
    protected final PageSegmentationSerializer serializer;

    /** File name of our item */
    protected File file;

    /** Reference to the parent activity */
    protected final Activity activity;

    /** TextView associated with this Item */
    protected TextView textView;

    /** Specifies whether or not the item is loaded */
    protected boolean loaded = false;

    /** Desired Preview Size */
    protected int thumbSize;

    /** LogCat tag for this item */
    protected final String tag = this.getClass().getName();

    /**
     * Must be set through setColorScheme before bind, because createFrame and the thumbnail border
     * both read its foreground color.
     */
    protected ColorPalette colorScheme;

    public BaseCarouselItem(File file, Activity activity) {
        this.file = file;
        this.activity = activity;

        serializer = new PageSegmentationSerializer();
    }

    /**
     * Reading the title has a side effect: when no serialized title exists, the .txt sharing this
     * file's stripped name is deleted.
     */
    @Override
    public OcrMessage getTitle() {
        final MessageResources r = IrisApplication.getAppResources();
        OcrMessage result = r.getMessage(R.string.gallery_no_title);
        String fileTitle = serializer.unserializeTitle(file.getAbsolutePath());
        if (fileTitle != null) {
            // Titles longer than 9 characters keep only the first 9, e.g. "Shopping list" becomes
            // "Shopping ".
            if (fileTitle.length() > 9) {
                fileTitle = fileTitle.substring(0, 9);
            }
            result = new OcrMessage(fileTitle);
        }
        else {
            final File txt = new File(file.getParent(), FileNames.stripExtension(file.getName()) + ".txt");
            // The media index is told only when the delete actually succeeded.
            if (txt.exists() && txt.delete()) {
                MediaNotifier.notifyRemoved(txt);
            }
        }
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ItemAction getOpenAction() {
        // Subclasses do their own work in open, with the parent activity passed in.
        return open(activity);
    }

   /**
    * {@inheritDoc}
    */
   @Override
   public final void updateBackground() {
      // Unbound items are skipped. The background is sized to the view's current width.
      if (textView != null) {
         textView.setBackground(Themes.getBackgroundDrawable(Themes.getCurrentPalette()));
      }
   }
      

   /**
    * {@inheritDoc}
    */
   @Override
   public final void updateBackgroundColor() {
      if (textView != null) {
         textView.setBackgroundColor(Themes.getCurrentPalette().getBackgroundColor());
      }
   }

    /**
     * {@inheritDoc}
     */
    @Override
    public final ItemAction getHoldAction() {
        // Holding any file item always sorts the carousel by date.
        return CarouselBaseActivity.SORT_BY_DATE;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setHighlighted(boolean highlighted) {
        if (textView != null) {
            // 185 matches the dimmed alpha that bind applies, so un-highlighting restores the
            // bound look.
            final int alpha = highlighted ? 255 : 185;
            textView.setTextColor(Themes.withAlpha(textView.getCurrentTextColor(), alpha));
        }
    }

    /**
     * Binds this item to the provided textView and shows the default frame as
     * its preview.
     * 
     * @param textView
     *            The TextView that will show this preview.
     * @param thumbSize
     *            The desired width/height for the previews.
     */
    @Override
    public final void bind(TextView textView, int thumbSize) {
        // Any load still running for the previous view or size is stopped. Resetting loaded makes
        // the next onPreviewRequested load again at the new thumbSize.
        cancelLoad();
        this.loaded = false;

        this.textView = textView;
        this.thumbSize = thumbSize;

        // Reduce the original text alpha value to graphically separate it from
        // the title
        textView.setTextColor(Themes.withAlpha(textView.getCurrentTextColor(), 185));

        // A placeholder frame is shown until loadPreview replaces it. This needs colorScheme to be
        // set already.
        setPreviewDrawable(createFrame());
    }

    @Override
    public final boolean isBound() {
        return textView != null;
    }

    /**
     * This method starts to load the preview if the preview isn't loaded yet.
     * 
     * @param centerPosition
     *            The actual center of the Carousel.
     */
    @Override
    public final void onPreviewRequested(int centerPosition) {
        // Once a preview has loaded, repeat requests do nothing.
        if (!loaded) {
            loadPreview();
        }
    }

    /**
     * Gets the file name of this item
     * 
     * @return the name of the item's file
     */
    public final String getFileName() {
        return file.getName();
    }

    /**
     * Gets the file path of this item
     * 
     * @return the absolute path of the item's file
     */
    public final String getFilePath() {
        return file.getAbsolutePath();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void setColorScheme(ColorPalette p) {
        colorScheme = p;

        // Only a bound item is redrawn. A loaded preview is rebuilt so its border takes the new
        // color; otherwise the placeholder frame is rebuilt.
        if (textView != null) {
            // Reload the preview with the new border color
            if (loaded) {
                loadPreview();
            }
            // Unless there is no preview loaded yet
            else {
                setPreviewDrawable(createFrame());
            }
        }
    }

    /**
     * Create the default drawable that will represent this item in the
     * carousel.
     * 
     * @return The drawable object.
     */
    public final Drawable createFrame() {
        // The frame has a 600x800 portrait shape. For example, thumbSize 120 gives a 90x120 rect.
        final Rect bounds = BaseCarouselItem.computeBounds(thumbSize, 600, 800);
        final ShapeDrawable background = new ShapeDrawable(new RectShape());
        background.getPaint().setColor(Color.rgb(20, 20, 20));
        background.getPaint().setStyle(Paint.Style.FILL);
        background.setBounds(bounds);
        final ShapeDrawable frame = new ShapeDrawable(new RectShape());
        frame.getPaint().setColor(this.colorScheme.getForegroundColor());
        frame.getPaint().setStyle(Paint.Style.STROKE);
        // The 10px stroke matches the 10px border that ThumbnailLoader paints around real
        // thumbnails.
        frame.getPaint().setStrokeWidth(10F);
        frame.setBounds(bounds);

        Drawable[] layers = new Drawable[2];
        layers[0] = background;
        layers[1] = frame;
        final LayerDrawable result = new LayerDrawable(layers);
        result.setBounds(bounds);
        return result;
    }

    /**
     * Must stop any pending preview load. bind and refresh call it before starting over.
     */
    public abstract void cancelLoad();

    protected abstract ItemAction open(Activity activity);

    /**
     * Called by onPreviewRequested only while loaded is false, and by setColorScheme to redraw a
     * loaded preview.
     */
    protected abstract void loadPreview();

    /**
     * Utility method to compute the size of the bitmap and the destination
     * size: for instance, we don't want to stretch a 400x800 image to a
     * thumbnail of 10x10, just set it to 5x10
     * 
     * @param size
     *            The thumbnail requested size
     * @param width
     *            The width of the image
     * @param height
     *            The height of the image
     * @return The bounding rect for the thumbnail
     */
    protected static Rect computeBounds(final int size, final int width, final int height) {
        final Rect bounds = new Rect();
        // The longer side becomes size and the other side is scaled and truncated. 400x800 at size
        // 10 gives 5x10, 800x400 gives 10x5, and a square gives size x size.
        final float aspectRatio = (float) width / height;
        if (height > width) {
            bounds.set(0, 0, (int) (aspectRatio * size), size);
        }
        else {
            bounds.set(0, 0, size, (int) (size / aspectRatio));
        }
        return bounds;
    }

    /**
     * Set the specified drawable in the associated TextView
     * 
     * @param draw
     *            The drawable
     */
    protected void setPreviewDrawable(Drawable draw) {
        // Uses the top slot, which ImageItem reads back as index 1. setCompoundDrawables uses the
        // drawable's existing bounds, so they must be set first. Requires a bound textView.
        textView.setCompoundDrawables(null, draw, null, null);
    }
}
