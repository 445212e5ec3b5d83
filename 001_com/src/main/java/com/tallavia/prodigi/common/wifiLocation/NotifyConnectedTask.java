/*
 * Runnable posted by UiThreadWifiCallback that delivers the connected result by calling the
 * activity's scrollDown on the UI thread.
 */
package com.tallavia.prodigi.common.wifiLocation;

final class NotifyConnectedTask implements Runnable {
    final UiThreadWifiCallback adapter;

    NotifyConnectedTask(UiThreadWifiCallback adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void run() {
        this.adapter.activity.scrollDown();
    }
}
