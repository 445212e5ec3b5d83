/*
 * Builds all carousel pages in one pass when items are set: each item gets a text view wrapped in
 * a page layout, which is added to the page container, and the item is then bound and asked for
 * its preview. Paging, reattach, recycling, removal and stop have nothing to do, since no page is
 * loaded later.
 */
package com.tallavia.iris.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.iris.carousel.CarouselItem;

import java.util.List;

@SuppressWarnings("synthetic-access")
final class CarouselEagerLoader implements CarouselListener {

    final CarouselView carousel;

    CarouselEagerLoader(final CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void setItems(final List<CarouselItem> items, final int pageIndex) {
        final ViewGroup pageContainer = this.carousel.getPageContainer();
        for (final CarouselItem item : items) {
            final TextView textView = CarouselView.createPageTextView(this.carousel, item);
            final View pageView = CarouselView.createPageLayout(this.carousel, textView);
            pageContainer.addView(pageView);

            // Bind the item and request its preview
            item.bind(textView, this.carousel.pageIndex);
            // Both calls use the carousel's own pageIndex field, not the pageIndex argument, which
            // this method does not read.
            item.onPreviewRequested(this.carousel.pageIndex);
        }
    }

    @Override
    public final void onPageSelected(final int pageIndex) {
        // Do nothing
    }

    @Override
    public final void onItemReattached(final CarouselItem item) {
        // Do nothing
    }

    @Override
    public final void recycleDistantViews() {
        // Do nothing
    }

    @Override
    public final void onPageRemoved(final int pageIndex) {
        // Do nothing
    }

    @Override
    public final void stop() {
        // Every page is made at once
    }
}
