package com.tallavia.iris.carousel;

import com.tallavia.iris.activity.CarouselBaseActivity;

/**
 * An action that does nothing.
 * 
 */
final class NoOpItemAction implements ItemAction {

    /**
     * Used when the item has already acted, for example by starting an activity or beeping.
     */
    @Override
    public final void open(CarouselBaseActivity activity) {
        // does nothing
    }
}
