/*
 * Forwards WifiConnectionManager results to the activity by posting tasks to messageView2, so the
 * activity's handlers run on the UI thread whatever thread reports them.
 */
package com.tallavia.prodigi.common.wifiLocation;

final class UiThreadWifiCallback implements WifiCallback {
    final AbstractDownloadActivity activity;

    UiThreadWifiCallback(AbstractDownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void scrollDown() {
        this.activity.messageView2.post(new NotifyConnectedTask(this));
    }

    @Override
    public final void onWifiUnavailable() {
        this.activity.messageView2.post(new NotifyUnavailableTask(this));
    }
}
