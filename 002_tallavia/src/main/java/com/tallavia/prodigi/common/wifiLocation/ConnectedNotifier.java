package com.tallavia.prodigi.common.wifiLocation;

/**
 * Runnable to notify connected state in the UI thread.
 */
final class ConnectedNotifier implements Runnable {
  /** Listener whose activity is notified. */
  final ActivityConnectionListener activity;

  /**
   * Constructor.
   * @param owner The listener whose activity is notified
   */
  ConnectedNotifier(final ActivityConnectionListener owner) {
    activity = owner;
  }

  @Override
  public final void run() {
    // The field holds the listener, and the activity is the listener's own field.
    activity.activity.onConnected();
  }
}
