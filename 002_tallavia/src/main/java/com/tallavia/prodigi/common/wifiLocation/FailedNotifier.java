package com.tallavia.prodigi.common.wifiLocation;

/**
 * Runnable to notify failure.
 */
final class FailedNotifier implements Runnable {

  /** Listener whose activity is notified. */
  final ActivityConnectionListener adapter;

  /**
   * Constructor.
   * @param owner The listener whose activity is notified
   */
  FailedNotifier(final ActivityConnectionListener owner) {
    adapter = owner;
  }

  @Override
  public final void run() {
    // This runs on the UI thread because it was posted through the message view.
    adapter.activity.onFailed();
  }
}
