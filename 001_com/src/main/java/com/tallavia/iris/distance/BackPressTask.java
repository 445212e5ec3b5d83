/*
 * Timer task that, when it fires on the Timer's thread, posts a BackPressRunnable through
 * CommonActivity.postToMain instead of pressing back directly.
 */
package com.tallavia.iris.distance;

import com.tallavia.prodigi.common.application.CommonActivity;

import java.util.TimerTask;

public final class BackPressTask extends TimerTask {    
    final DistanceSettingController owner;

    public BackPressTask(DistanceSettingController owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        CommonActivity.postToMain(new BackPressRunnable(this));
    }
}
