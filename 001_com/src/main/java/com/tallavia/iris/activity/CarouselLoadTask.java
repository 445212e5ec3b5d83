package com.tallavia.iris.activity;

import android.os.AsyncTask;

import java.util.ArrayList;

import com.tallavia.iris.carousel.ActivityItem;
import com.tallavia.iris.carousel.CarouselItem;

/**
 * Asynchronous loading task for carousel items.
 * 
 */
public final class CarouselLoadTask extends AsyncTask<Object, Integer, Object> {
    final CarouselBaseActivity activity;

    private final int position;
    private final String pageName;
    private final boolean openViewer;
    private final String fileName;

    @Override
    protected final Object doInBackground(final Object[] params) {
        final ArrayList<CarouselItem> items = new ArrayList<CarouselItem>();
        this.activity.setItems(items);

        return items;
    }

    @Override
    protected final void onPostExecute(final Object result) {
        final int position;

        this.activity.items.clear();
        this.activity.items.addAll((ArrayList<CarouselItem>)result);

        if (!this.pageName.isEmpty())
            position = this.activity.indexOfItem(this.pageName);
        else if (this.position != -1)
            position = this.position < this.activity.items.size() ? this.position : this.activity.items.size() - 1;
        else
            position = this.activity.position;

        this.activity.position = position;
        // The items draw in the screen's colours from their first binding on.
        for (final CarouselItem item : this.activity.items) {
            item.setColorScheme(this.activity.theme);
        }
        this.activity.onBackLongPress();
        this.activity.selectPosition(position);

        if (this.openViewer) {
            final CarouselItem item = this.activity.getCurrentItem();

            if (item instanceof ActivityItem) {
                ((ActivityItem)item).putExtra("FileName", this.fileName);
                item.getOpenAction().open(this.activity);
                ((ActivityItem)item).removeExtra("FileName");
            }
        }
        else if (CarouselBaseActivity.pendingAction != 1)
            this.activity.speaker.announce(this.activity);

        this.activity.loadTask = null;
    }

    /**
     * Creates a loader task for the carousel.
     * 
     * @param activity the carousel activity
     * @param position the item to go to initially, -1 to preserve position
     * @param pageName the name of the item to go to initially, empty if none
     * @param openViewer true to open the current item with the file name if it is an activity item
     * @param fileName the file name of the page to open
     */
    CarouselLoadTask(final CarouselBaseActivity activity, final int position, final String pageName,
            final boolean openViewer, final String fileName) {
        this.activity = activity;
        this.position = position;
        this.pageName = pageName;
        this.openViewer = openViewer;
        this.fileName = fileName;
    }
}
