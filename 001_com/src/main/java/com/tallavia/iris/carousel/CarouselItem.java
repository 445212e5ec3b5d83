package com.tallavia.iris.carousel;

import android.widget.TextView;

import com.tallavia.prodigi.common.preferences.items.ColorPalette;
import com.tallavia.prodigi.common.message.OcrMessage;

/**
 * Interface for all of the CarouselItems, to make Carousel a Generic Container.
 * 
 */
public interface CarouselItem {
    /**
     * Gets the title of this item.
     * 
     * @return The content of the title.
     */
    OcrMessage getTitle();

    /**
     * Defines the action that should be taken when this item is "opened" by the
     * user.
     * 
     * @return The ItemAction that will do this.
     */
    ItemAction getOpenAction();

    /**
     * Defines the action that should be taken when this item is 'held.'
     * 
     * @return The ItemAction that will do this.
     */
    ItemAction getHoldAction();

    /**
     * Updates the background of the item
     */
    void updateBackground();

    /**
     * Updates the background color of the item
     */
    void updateBackgroundColor();

    /**
     * Defines the desired reaction to being highlighted in the Carousel.
     */
    void setHighlighted(boolean highlighted);

    /**
     * Sets the color scheme of the item.
     * @param scheme 
     *            The new color scheme
     */
    void setColorScheme(ColorPalette scheme);

    /**
     * Gets the item secondary action.
     */
    ItemAction getSecondaryAction();

    /**
     * Notifies the item that it is now being displayed.
     * The item may load its preview when applicable.
     */
    void onPreviewRequested(int centerPosition);

    /**
     * Set the specified TextView
     * for this item
     * 
     * @param textView
     *            The textView for this item
     * @param size
     *            The desired width/height for the preview
     */
    void bind(TextView textView, int size);
    
    /**
     * Returns whether or not this item is attached to a view
     * 
     * @return true if the item is attached to a view
     */
    boolean isBound();

}
