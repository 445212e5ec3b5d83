package com.tallavia.prodigi.common.wifiLocation;

/**
 * Runs the activity's scrollDown from the UI thread queue.
 */
final class FailedNotifier implements Runnable {
    final UiThreadWifiCallback adapter;

    FailedNotifier(UiThreadWifiCallback onFailedUpdateFsxml) {
        this.adapter = onFailedUpdateFsxml;
    }

    @Override
    public final void run() {
        this.adapter.activity.scrollDown();
    }
}
