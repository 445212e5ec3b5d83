package com.tallavia.prodigi.common.wifiLocation;

/**
 * Connection listener implementation for activities.
 */
final class ActivityConnectionListener implements ConnectionListener {
  /** Activity to listen for events. */
  final AbstractDownloadActivity activity;

  /**
   * Constructor.
   * @param owner The activity involved
   */
  ActivityConnectionListener(final AbstractDownloadActivity owner) {
    activity = owner;
  }

  /**
   * Connector callbacks can arrive on a Timer thread. Posting to the view runs the activity
   * callback on the UI thread.
   */
  @Override
  public final void onConnected() {
    activity.messageView.post(new ConnectedNotifier(this));
  }

  @Override
  public final void onFailed() {
    activity.messageView.post(new FailedNotifier(this));
  }

}
