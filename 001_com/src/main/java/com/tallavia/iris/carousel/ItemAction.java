package com.tallavia.iris.carousel;

import com.tallavia.iris.activity.CarouselBaseActivity;

/**
 * A carousel item action, returned by a CarouselItem when it is opened or
 * held.
 * 
 */
public interface ItemAction {
    /**
     * A single shared instance for actions that need no follow-up.
     */
    ItemAction NO_OP = new NoOpItemAction();

    /**
     * Handle the current activity
     * 
     * @param activity
     *            The current carouselBaseActivity
     */
    void open(CarouselBaseActivity activity);
}
