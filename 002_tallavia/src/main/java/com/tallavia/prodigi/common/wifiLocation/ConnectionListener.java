package com.tallavia.prodigi.common.wifiLocation;

/**
 * Interface to get notifications of the Wi-Fi connection state.
 */
public interface ConnectionListener {

  /**
   * Notifies connected state.
   */
  void onConnected();

  /**
   * Notifies fail to connect.
   */
  void onFailed();

}
