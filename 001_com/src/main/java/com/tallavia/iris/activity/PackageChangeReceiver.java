/*
 * Keeps the carousel position in step when one of three watched packages is installed or removed.
 * Each add moves the position up by one and each removal moves it down by one; after either, the
 * item at the new position is loaded. The third watched package also sets the activity's installed
 * flag, true on add and false on removal. Other packages and other actions change nothing.
 */
package com.tallavia.iris.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * BroadcastReceiver notified when an application has been installed or
 * removed.
 */
final class PackageChangeReceiver extends BroadcastReceiver {

    final ApplicationCarouselActivity activity;

    PackageChangeReceiver(ApplicationCarouselActivity activity) {
        super();
        this.activity = activity;
    }

    /**
     * Called when a package was removed or added
     */
    @Override
    public void onReceive(Context context, Intent intent) {

        final String action = intent.getAction();
        // The data URI reads like "package:com.example", so the substring after the first colon
        // gives "com.example"; with no colon, indexOf gives -1 and the whole string is kept.
        final String packageName = intent.getData().toString();
        final String pnOnly = packageName.substring(packageName.indexOf(":") + 1);

        // For example, with position 3, adding a watched package sets position 4 and calls
        // loadAt(4).
        if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
            if (pnOnly.equals("com.tallavia.calculator")) {
                activity.position = activity.position + 1;
                activity.loadAt(activity.position);
            }

            if (pnOnly.equals("com.tallavia.books")) {
                activity.position = activity.position + 1;
                activity.loadAt(activity.position);
            }

            if (pnOnly.equals("com.sony.playmemories.mobile")) {
                activity.position = activity.position + 1;
                activity.sonyInstalled = true;
                activity.loadAt(activity.position);
            }
        } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (pnOnly.equals("com.tallavia.calculator")) {
                activity.position = activity.position - 1;
                activity.loadAt(activity.position);
            }

            if (pnOnly.equals("com.tallavia.books")) {
                activity.position = activity.position - 1;
                activity.loadAt(activity.position);
            }

            if (pnOnly.equals("com.sony.playmemories.mobile")) {
                activity.position = activity.position - 1;
                activity.sonyInstalled = false;
                activity.loadAt(activity.position);
            }
        }

    }

}
