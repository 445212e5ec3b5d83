/*
 * Base for download screens that, when the configuration screen returns, move the device off a
 * camera network and back onto ordinary Wi-Fi, and show a connecting message while that is under
 * way. onCreate records whether Wi-Fi was on. onActivityResult drives the shared WifiConnector
 * singleton through a listener that re-posts results to the UI thread. onDestroy turns Wi-Fi back
 * off only when it was off at the start. Subclasses receive the outcome through onConnected and
 * onFailed.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.feedback.BeepPlayer;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.feedback.ToastMessage;
import com.tallavia.prodigi.common.view.MessageView;

import java.text.DecimalFormat;

/**
 * Base activity that restores the Wi-Fi connection when the configuration request returns.
 */
public abstract class AbstractDownloadActivity extends CommonActivity implements ConnectionListener {

  /** Name of the concrete class. */
  protected final String className = getClass().getName();

  /** Request code of the configuration request. */
  protected static final int CONFIG_REQUEST_CODE = "configRequest".hashCode();

  /**
   * Formats integers only and puts negative values in parentheses: 42 gives "42" and -7 gives
   * "(7)". Fractions are rounded, so 3.6 gives "4".
   */
  protected static final DecimalFormat PROGRESS_FORMAT = new DecimalFormat("#0;(#0)");

  /** The shared instance of wifi connector. */
  protected WifiConnector wifiConnector = WifiConnector.getInstance();

  /** View used to show feedback. */
  protected MessageView messageView;

  /** Message to show in message view. */
  protected ToastMessage currentMessage;

  /** Options for notification events. */
  protected BeepPlayer messageOptions;

  private boolean active = true;

  /** Wifi initial state. */
  private boolean wifiEnabledAtStart = true;

  @Override
  protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results for other request codes, or results that arrive while the activity is finishing, get
    // only the superclass handling.
    if (!isFinishing() && requestCode == CONFIG_REQUEST_CODE) {
      messageView.setText("");
      WifiConnector connector = wifiConnector;
      // The listener is replaced on every result so that the connector reports to this activity.
      // The listener posts through messageView, so onConnected or onFailed runs on the UI thread
      // after this method returns, even when connectToSavedNetwork reports at once.
      connector.listener = new ActivityConnectionListener(this);
      boolean connecting;
      if (connector.isCameraConnected()) {
        // Leave the camera network and go back to the previous Wi-Fi
        Log.i("WifiS", "connectToWifi Connecting To Previous WIFI");
        Log.i(WifiConnector.TAG, "disconnectFromCamera");
        // Auto-connect is cleared and any pending callback is dropped before the camera network is
        // disabled, so nothing set up for the camera stays attached while the device leaves it.
        connector.autoConnect = false;
        if (connector.callback != null) {
          connector.callback = null;
        }
        connector.disconnectCurrent();
        // A networkId of -1 means that no earlier non-camera network was recorded. In that case
        // the code falls back below to picking the strongest saved network from the scan results.
        if (connector.currentConfig != null && connector.currentConfig.networkId != -1) {
          Log.i(WifiConnector.TAG, "Connecting To Previous WIFI: " + connector.currentConfig.SSID);
          connector.connectToNetwork(connector.currentConfig.networkId, false);
          connecting = true;
        } else {
          connecting = false;
        }
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        filter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
        // The receiver listens for connectivity and supplicant state broadcasts while the return
        // connection is under way.
        CommonApplication.emptyAppHook().registerReceiver(connector.wifiReceiver, filter);
        if (connecting) {
          connector.autoConnect = false;
        } else {
          connecting = connector.connectToSavedNetwork();
        }
      } else {
        connecting = connector.connectToSavedNetwork();
      }
      // connecting is false when Wi-Fi was already on an ordinary network (onConnected has been
      // posted) or when no saved network was found. In both cases no connecting message is shown.
      if (connecting) {
        currentMessage = CommonApplication.exitCurrentActivity().getMessage(StringIds.connecting_wifi);
        String text = currentMessage.text;
        // The message is shown only when the view does not already display that text, and an empty
        // view counts as "". So a repeated result while the connecting text is on screen does not
        // replay its feedback.
        if (!text.equals(!messageView.hasText ? "" : messageView.textView.getText().toString())) {
          messageView.showMessage(currentMessage, messageOptions);
        }
      }
    }
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Setup runs only when onCameraDisconnected returns false and the activity is not exiting.
    // Otherwise messageView stays null and wifiEnabledAtStart keeps its default of true.
    if (!onCameraDisconnected() && state != ActivityState.EXIT) {
      setContentView(LayoutIds.message_layout);
      messageView = (MessageView) findViewById(ViewIds.message_view);
      messageOptions = FeedbackManager.getInstance();
      // The starting Wi-Fi state is recorded so that onDestroy can restore it.
      wifiEnabledAtStart = ((WifiManager) getSystemService(Context.WIFI_SERVICE)).isWifiEnabled();
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Because wifiEnabledAtStart defaults to true, Wi-Fi is switched off only when onCreate
    // actually saw it disabled. The switch-off runs in the background through DisableWifiTask.
    if (!onCameraDisconnected() && !wifiEnabledAtStart) {
      CommonApplication.runInBackground(new DisableWifiTask(this));
    }
  }

  @Override
  public abstract void onConnected();

  @Override
  public abstract void onFailed();

}
