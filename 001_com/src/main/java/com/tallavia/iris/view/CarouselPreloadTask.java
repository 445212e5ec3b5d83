/*
 * Builds the remaining carousel pages in the background for CarouselItemManager: from
 * nextPreloadIndex to the end of the owner's items, each view is created off the UI thread and
 * published, and onProgressUpdate adds it to the page container on the UI thread.
 */
package com.tallavia.iris.view;

import android.os.AsyncTask;
import android.view.View;

final class CarouselPreloadTask extends AsyncTask<Void, View, Void> {

    final CarouselItemManager owner;

    /**
     * Volatile because CarouselItemManager.onPageRemoved lowers it from the UI thread while this
     * loop reads and increments it.
     */
    volatile int nextPreloadIndex;

    public CarouselPreloadTask(final CarouselItemManager owner, final int nextPreloadIndex) {
        this.owner = owner;
        this.nextPreloadIndex = nextPreloadIndex;
    }

    @Override
    protected final Void doInBackground(final Void... params) {
        if (this.owner.items != null) {
            while (this.nextPreloadIndex < this.owner.items.size()) {
                publishProgress(this.owner.createView(this.owner.items.get(this.nextPreloadIndex)));
                ++this.nextPreloadIndex;
            }
        }
        return null;
    }

    @Override
    protected final void onProgressUpdate(final View... progress) {
        this.owner.carousel.getPageContainer().addView(progress[0]);
    }

    @Override
    protected final void onPostExecute(final Void result) {
        this.owner.preloadTask = null;
        this.owner.preloading = false;
    }
}
