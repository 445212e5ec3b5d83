package com.tallavia.iris.view;

import java.util.List;

/**
 * Task used to update carousel content and scroll to a particular page.
 */
public final class CarouselTask implements Runnable {
    final CarouselView carousel;
    final int position;
    final List items;

    /**
     * Instantiates a new carousel task.
     *
     * @param carousel
     *     the carousel
     * @param position
     *     the position
     * @param items
     *     the items
     */
    public CarouselTask(final CarouselView carousel, final int position,
                        final List items) {
        this.carousel = carousel;
        this.position = position;
        // The list is stored as given, not copied.
        this.items = items;
    }

    @Override
    public final void run() {
        // Scroll before updating descriptions; the same position is passed for both range
        // arguments.
        this.carousel.scrollToPage(this.position);
        this.carousel.updateContentDescriptions(this.position, this.position,
                this.items);
    }
}
