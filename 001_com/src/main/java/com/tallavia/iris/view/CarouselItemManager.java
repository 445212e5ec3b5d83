package com.tallavia.iris.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tallavia.iris.carousel.CarouselItem;
import com.tallavia.iris.carousel.ImageItem;

import java.util.LinkedList;
import java.util.List;

@SuppressWarnings("synthetic-access")
final class CarouselItemManager implements CarouselListener {

    /**
     * Neighbours are bound and previewed in this order: the page itself, the previous page, the
     * next page, two ahead, then two behind.
     */
    private final int[] preloadOffsets = new int[] { 0, -1, 1, +2, -2 };

    /**
     * Most recently used item last; pop() takes the oldest from the front.
     */
    private final LinkedList<CarouselItem> recentViews = new LinkedList<CarouselItem>();

    final CarouselView carousel;

    List<CarouselItem> items;

    CarouselPreloadTask preloadTask;

    boolean preloading = false;

    CarouselItemManager(final CarouselView carousel) {
        this.carousel = carousel;
    }

    @Override
    public final void setItems(final List<CarouselItem> items, final int pageIndex) {
        this.items = items;

        // Cleanup memory used by each page from the last time this was called
        while (!this.recentViews.isEmpty()) {
            final CarouselItem cached = this.recentViews.pop();
            if (cached instanceof ImageItem) {
                ((ImageItem) cached).releasePreviewBitmap();
            }
        }

        // First, eagerly create the first few views, so the carousel isn't blank
        final ViewGroup pageContainer = this.carousel.getPageContainer();
        // Builds pages up to two past the selected one, capped at the list size. For example,
        // pageIndex 4 with 10 items gives last 7, so pages 0 to 6 are built. The preload task
        // starts at this index.
        final int last = Math.min(pageIndex + 3, items.size());

        for (int index = 0; index < last; ++index) {
            final CarouselItem item = items.get(index);
            pageContainer.addView(createView(item));
        }

        // Then let the AsyncTask create the rest, in place of one that has not finished
        stop();
        this.preloadTask = new CarouselPreloadTask(this, last);
        this.preloading = false;
        // The preload task only starts when a page is selected.
        onPageSelected(pageIndex);
    }

    /**
     * Creates the page view for the specified item.
     */
    final View createView(final CarouselItem item) {
        final TextView textView = CarouselView.createPageTextView(this.carousel, item);

        // Bind the item to its text view
        item.bind(textView, this.carousel.pageIndex);
        if (!(item instanceof ImageItem)) {
            // Items that are not images get their preview requested right away
            item.onPreviewRequested(this.carousel.pageIndex);
        }

        return CarouselView.createPageLayout(this.carousel, textView);
    }

    @Override
    public final void onPageSelected(final int pageIndex) {
        // Nothing happens until setItems has been called.
        if (this.items != null) {
            final ViewGroup pageContainer = this.carousel.getPageContainer();
            for (final int offset : this.preloadOffsets) {
                final int neighbourIndex = pageIndex + offset;
                if ((neighbourIndex >= 0) && (neighbourIndex < this.items.size())) {
                    final TextView textView = CarouselView.getPageTextView(pageContainer, neighbourIndex);

                    // Neighbours without a text view are left for a later selection.
                    if (textView != null) {

                        final CarouselItem item = this.items.get(neighbourIndex);
                        if (!item.isBound()) {
                            item.bind(textView, this.carousel.pageIndex);
                        }
                        // Image items request their preview here
                        if (item instanceof ImageItem) {
                            item.onPreviewRequested(this.carousel.pageIndex);
                        }

                        // Move the item to the end of the recent items
                        this.recentViews.remove(item);
                        this.recentViews.add(item);
                    }
                }
            }

            // Trimming after the neighbours are added keeps them, the newest entries, out of reach
            // of the limit.
            recycleExcess(pageContainer);

            // Start the background preload once
            if ((this.preloadTask != null) && !this.preloading) {
                this.preloadTask.execute();
                this.preloading = true;
            }
        }
    }

    // Called when an item is attached again; image items get their frame
    // created and are moved to the end of the recent items
    @Override
    public final void onItemReattached(final CarouselItem item) {
        // Items that are not in the current list are ignored.
        if ((this.items != null) && (this.items.indexOf(item) != -1)) {
            // Only items already in recentViews are handled. A non-image item is removed here and
            // not added back.
            if (this.recentViews.remove(item) && (item instanceof ImageItem)) {
                ((ImageItem) item).createFrame();
                this.recentViews.add(item);
            }
        }
    }

    /**
     * Rebinds the recent items whose index is outside the nearest page and its
     * direct neighbours.
     */
    @Override
    public final void recycleDistantViews() {
        final int pagePosition = this.carousel.getNearestPage();
        // Pages from nearest-1 to nearest+1 stay bound. For example, with nearest page 5, recent
        // items outside 4 to 6 are rebound.
        final int startIndex = pagePosition - 1;
        final int endIndex = pagePosition + 1;

        final ViewGroup pageContainer = this.carousel.getPageContainer();

        for (final CarouselItem item : this.recentViews) {

            final int index = this.items.indexOf(item);
            if ((index < startIndex) || (endIndex < index)) {
                final TextView textView = CarouselView.getPageTextView(pageContainer, index);
                item.bind(textView, this.carousel.pageIndex);
            }
        }
    }

    /**
     * Recycles any views in the recently viewed stack above the pre-defined limit
     */
    private void recycleExcess(final ViewGroup pageContainer) {
        // Unload older views
        final int limit = 50;
        // Pops the oldest items until at most 50 remain.
        while (limit < this.recentViews.size()) {

            final CarouselItem itemToRecycle = this.recentViews.pop();

            // Only items still in the list have a page view
            final int index = this.items.indexOf(itemToRecycle);
            if (index != -1) {
                final TextView textView = CarouselView.getPageTextView(pageContainer, index);
                itemToRecycle.bind(textView, this.carousel.pageIndex);
            }
        }
    }

    @Override
    public final void stop() {
        if (this.preloadTask != null) {
            this.preloadTask.cancel(true);
        }
    }

    /**
     * Keeps the preload position of the {@link CarouselPreloadTask} in step with a removed page.
     */
    @Override
    public final void onPageRemoved(final int pageIndex) {
        // Removing a page at or before the next preload index moves later pages down by one, so
        // the index drops by one, never below 0. For example, next index 7 with page 3 removed
        // becomes 6.
        if ((this.preloadTask != null) && (pageIndex <= this.preloadTask.nextPreloadIndex)) {
            this.preloadTask.nextPreloadIndex = Math.max(this.preloadTask.nextPreloadIndex - 1, 0);
        }
    }
}
