package com.tallavia.iris.carousel;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.tallavia.iris.activity.CarouselBaseActivity;
import com.tallavia.iris.activity.R;
import com.tallavia.iris.activity.TextViewerActivity;
import com.tallavia.iris.activity.gallery.TextItemActionMenuActivity;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.Themes;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * A Carousel Item that shows a text document with an icon as preview.
 */
public final class TextItem extends BaseCarouselItem {

    /**
     * icon for this item
     */
    private Drawable icon;

    /**
     * Creates a new instance of the TextItem class.
     * 
     * @param file
     *        The file that gave birth to this item.
     * @param activity 
     *        The parent activity
     */
    public TextItem(File file, Activity activity) {
        super(file, activity);
    }

    @Override
    protected final ItemAction open(Activity activity) {
        String textContent = "";
        FileInputStream fis = null;
        try {
            // One read into a buffer sized from file.length(). An empty file or an IOException
            // leaves textContent empty.
            fis = new FileInputStream(file);
            byte[] buffer = new byte[(int) file.length()];
            if (fis.read(buffer) > 0) {
                // The bytes are decoded as UTF-8.
                textContent = new String(buffer, "UTF-8");
            }
            else {
                textContent = "";
            }
            fis.close();
        }
        catch (IOException e) {
            e.printStackTrace();
        }
        finally {
            if (fis != null) {
                try {
                    fis.close();
                }
                catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        ItemAction result;

        // If textContent is empty
        if (textContent.equals("")) {
            BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
            result = CarouselBaseActivity.SORT_BY_SIZE;
        }
        else {
            // Get the last rect from serialization
            final Rect lastRect = this.serializer.unserializeLastRect(this.file.getAbsolutePath());

            // Create our intent and pass it the file
            final Intent intent = new Intent(activity, TextViewerActivity.class);
            intent.putExtra("filename", this.file.getAbsolutePath());
            intent.putExtra("ReadFromCurrentWord", false);
            intent.putExtra("textToRead", textContent);
            if (lastRect != null) {
                intent.putExtra("CurrentWordRect", lastRect);
            }
            else {
                // A zero rect is sent when no saved position exists, so CurrentWordRect is always
                // present.
                intent.putExtra("CurrentWordRect", new Rect(0, 0, 0, 0));
            }
            // Request code 102 identifies the text viewer result.
            activity.startActivityForResult(intent, 102);
            result = CarouselBaseActivity.SORT_BY_NAME;
        }
        return result;
    }

    @Override
    protected final void loadPreview() {
        // Reloaded on every call, so a color scheme change re-tints the icon. The tint comes from
        // the current theme, not from colorScheme.
        this.icon = IrisApplication.getAppResources().getDrawable(R.drawable.ic_prodigi_document_text);

        // Color the icon with the theme's foreground color
        final PorterDuffColorFilter filter = new PorterDuffColorFilter(
                Themes.getCurrentPalette().getForegroundColor(), PorterDuff.Mode.SRC_IN);
        this.icon.setColorFilter(filter);

        // Set the icon as the text item preview
        this.icon.setBounds(0, 0, thumbSize, thumbSize);
        setPreviewDrawable(this.icon);
        // Loading is synchronous, which is why cancelLoad has nothing to do.
        loaded = true;
    }

    @Override
    public final void cancelLoad() {
        // Nothing to cancel, the icon is loaded synchronously
    }

    /**
     * Calls the TextItemActionMenuActivity when we select the secondary action
     * of a text item
     */
    @Override
    public final ItemAction getSecondaryAction() {
        Intent intent = new Intent(IrisApplication.getAppContext(), TextItemActionMenuActivity.class);
        if (textView == null || textView.getText().toString().isEmpty()) {
            BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
        }
        else {
            // The label is passed as a CharSequence, whereas ImageItem passes a String.
            intent.putExtra("Value", textView.getText());
            intent.putExtra("File", file.getName());
            intent.putExtra("Path", file.getParent());
            activity.startActivityForResult(intent, 105);
        }
        return ItemAction.NO_OP;
    }

}
