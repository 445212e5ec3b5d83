package com.tallavia.iris.view;

import com.tallavia.iris.carousel.CarouselItem;

import java.util.List;

/**
 * Page-loading policy for the carousel. It decides when page views are created, bound, previewed
 * and rebound.
 */
public interface CarouselListener {

	void setItems(List<CarouselItem> carouselItems, int pageIndex);

	/**
	 * Indicates that a new page is now shown, and that other pages should be preloaded
	 */
	void onPageSelected(int pageIndex);

    void onItemReattached(CarouselItem item);

    /**
     * Rebinds items whose pages are far from the nearest page.
     */
    void recycleDistantViews();

    /**
     * Indicates that the page at the specified index has been removed from the carousel
     */
    void onPageRemoved(int index);

    /**
     * Stops the loading of pages still under way.
     */
    void stop();
}
