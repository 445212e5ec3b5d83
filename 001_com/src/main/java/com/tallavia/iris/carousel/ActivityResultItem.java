/*
 * Starts the stored intent with startActivityForResult instead of startActivity, keeping
 * ActivityItem's activity and intent, then returns SORT_BY_NAME as the action to run.
 */
package com.tallavia.iris.carousel;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.activity.CarouselBaseActivity;

/**
 * A CarouselItem that simply triggers an activity which returns a result
 */
public class ActivityResultItem extends ActivityItem {

    /**
     * Passed unchanged to startActivityForResult, so the launching activity gets it back with the
     * result and can tell which item started it.
     */
    protected final int requestCode;

    public ActivityResultItem(int title, int image, CarouselBaseActivity activity,
            Class<?> cl, int code) {
        super(title, image, activity, cl);
        this.requestCode = code;
    }

    public ActivityResultItem(int title, int image, Activity activity, Intent intent, int code) {
        super(title, image, activity, intent);
        this.requestCode = code;
    }

    @Override
    public ItemAction getOpenAction() {
        activity.startActivityForResult(intent, requestCode);
        return CarouselBaseActivity.SORT_BY_NAME;
    }

}
