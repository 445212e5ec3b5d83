/*
 * Runnable posted by UiThreadWifiCallback that calls the activity's onWifiUnavailable on the UI
 * thread when no usable network is reachable.
 */
package com.tallavia.prodigi.common.wifiLocation;

final class NotifyUnavailableTask implements Runnable {
    final UiThreadWifiCallback handler;

    NotifyUnavailableTask(UiThreadWifiCallback handler) {
        this.handler = handler;
    }

    @Override
    public final void run() {
        this.handler.activity.onWifiUnavailable();
    }
}
