/*
 * Runnable bound to action 1 of EnableWifiLocationActivity. It speaks the current step message
 * again through the shared FeedbackManager as a repeat, and does nothing before any step message
 * has been set.
 */
package com.tallavia.prodigi.common.wifiLocation;

import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.feedback.FeedbackType;

final class ApplyLocationInfoTask implements Runnable {
    final EnableWifiLocationActivity activity;

    ApplyLocationInfoTask(EnableWifiLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.currentInfo != null) {
            FeedbackManager.getInstance().play(activity.currentInfo.speechText, false, FeedbackType.REPEAT);
        }
    }
}
