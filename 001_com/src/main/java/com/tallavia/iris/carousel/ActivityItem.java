package com.tallavia.iris.carousel;

import android.app.Activity;
import android.content.Intent;

import com.tallavia.iris.activity.CarouselBaseActivity;

import java.io.File;

/**
 * A CarouselItem that simply triggers an activity
 */
public class ActivityItem extends MenuItem {

    protected final Activity activity;
    protected final Intent intent;

    public ActivityItem(int title, int image, CarouselBaseActivity activity, Class<?> cl) {
        // Builds an explicit intent for the given activity class.
        this(title, image, activity, new Intent(activity, cl));
    }

    public ActivityItem(int title, int image, Activity activity, Intent intent) {
        super(title, image);
        this.activity = activity;
        this.intent = intent;
    }

    @Override
    public ItemAction getOpenAction() {
        // Every call to getOpenAction starts the activity; it is not just a lookup.
        activity.startActivity(intent);
        return CarouselBaseActivity.SORT_BY_NAME;
    }

    @Override
    public ItemAction getSecondaryAction() {
        return ItemAction.NO_OP;
    }

    /**
     * Gets the name of the source folder.
     * 
     * @return the name of the source folder
     */
    public final String getFolderName() {

        // Returns "" when there is no FolderPath extra and null when that extra holds no string.
        // Otherwise it returns the last path element, e.g. "/a/Docs" gives "Docs".
        String folderName = "";
        if (intent.hasExtra("FolderPath")) {
            folderName = intent.getExtras().getString("FolderPath");
            if (folderName != null) {
                folderName = new File(folderName).getName();
            }
        }
        return folderName;
    }

    /**
     * Adds a new extra to this item intent
     * 
     * @param name
     *            The name of the extra
     * @param value
     *            The value of the extra
     */
    public final void putExtra(String name, String value) {
        // The intent is stored as given, so it may be null.
        if (intent != null) {
            intent.putExtra(name, value);
        }
    }

    /**
     * Removes an extra from this item intent
     * 
     * @param name
     *            The name of the extra
     */
    public final void removeExtra(String name) {
        // The intent is shared across opens, so added or removed extras persist for later
        // launches.
        if (intent != null && intent.hasExtra(name)) {
            intent.removeExtra(name);
        }
    }

}
