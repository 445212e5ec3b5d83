/*
 * Base screen for activities that need Wi-Fi before a download: it shows and speaks status
 * messages in one message view and asks WifiConnectionManager to reach a usable network. onReset
 * installs a UiThreadWifiCallback, so the manager's scrollDown and onWifiUnavailable results reach
 * the subclass on the UI thread. The first onZoomOut call opens the system Wi-Fi picker after a
 * spoken prompt, and the picker's result re-enters onReset through onActivityResult; a later call
 * shows an info dialog instead. Wi-Fi that was off when the screen was created is switched off
 * again when the screen is destroyed.
 */
package com.tallavia.prodigi.common.wifiLocation;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.util.Log;

import com.tallavia.prodigi.common.R;
import com.tallavia.prodigi.common.LayoutIds;
import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.ActivityState;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.Speaker;
import com.tallavia.prodigi.common.speech.SpeakerProvider;
import com.tallavia.prodigi.common.view.MessageView;

import java.text.DecimalFormat;

public abstract class AbstractDownloadActivity extends CommonActivity implements WifiCallback {
    // Tracking
    public final String className = this.getClass().getName();

    /**
     * Formats a value as a whole number with negatives in parentheses; for example 42.6f becomes
     * "43" and -3 becomes "(3)".
     */
    public static final DecimalFormat PROGRESS_FORMAT = new DecimalFormat("#0;(#0)"); //$NON-NLS-1$
    /**
     * Request code for the Wi-Fi picker that OpenWifiPickerTask starts, derived from a string hash
     * so that onActivityResult can tell that result apart from others.
     */
    public static final int CONFIG_REQUEST_CODE = "configRequest".hashCode(); //$NON-NLS-1$

    /**
     * Starts true so that onDestroy never turns Wi-Fi off when onCreate skipped reading the real
     * state.
     */
    private boolean wifiWasEnabled = true;

    /**
     * Shared singleton; onReset works on it and replaces its callback.
     */
    protected WifiConnectionManager wifiService = WifiConnectionManager.getInstance();

    /**
     * Last message shown, which refreshScreen redraws and RepeatMessageTask speaks again; it stays
     * null until a message has been shown.
     */
    protected OcrMessage currentMessage;
    public MessageView messageView2;
    /**
     * Speaker from SpeakerProvider, set in onCreate; it speaks the messages shown here, and
     * ProgressUpdateTask uses it for percentages.
     */
    protected Speaker downloadManager;
    public DownloadProgress progress;
    /**
     * Lets onZoomOut open the Wi-Fi picker only once per activity instance; later calls go to the
     * info dialog.
     */
    private boolean firstAttempt = true;

    @Override
    protected final ActionMap createActionMap() {
        // Action 1 repeats the current message aloud through RepeatMessageTask.
        final ActionMap actionMap = new ActionMap(0);
        actionMap.setAction(1, new RepeatMessageTask(this));
        return actionMap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only the picker result started with CONFIG_REQUEST_CODE restarts the connection attempt;
        // the result code is not checked, so leaving the picker with back also retries.
        if (!isFinishing() && requestCode == CONFIG_REQUEST_CODE) {
            messageView2.setText("");
            onReset();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Skips setup when the activity is closing or exiting, which leaves messageView2 and
        // downloadManager null and wifiWasEnabled true.
        if (!isClosing() && activityState != ActivityState.EXIT) {
            // Layout
            setContentView(LayoutIds.message_layout);
            messageView2 = (MessageView) findViewById(ViewIds.message_view);

            downloadManager = SpeakerProvider.getSpeaker();

            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            // Records whether Wi-Fi was on before this screen, so that onDestroy can switch it off
            // again.
            wifiWasEnabled = wifiManager.isWifiEnabled();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Turns Wi-Fi off again only when it was off at creation, doing the work on a background
        // thread through DisableWifiTask.
        if (!isClosing() && !wifiWasEnabled) {
            // Disable wifi when we quit the activity
            CommonApplication.runInBackground(new DisableWifiTask(this));
        }
    }

    @Override
    protected final void refreshScreen() {
        super.refreshScreen();
        // Redraws the current message text, or clears the view when nothing has been shown yet.
        messageView2.setText(currentMessage == null ? "" : currentMessage.text);
        return;
    }

    @Override
    public final int getScreenType() {
        return 0;
    }

    @Override
    public abstract void onWifiUnavailable();

    /**
     * Sets UiThreadWifiCallback as the manager callback, so results come back on this screen's UI
     * thread. On a camera network, it returns to the saved network. If none is saved, it falls
     * back to connectOrEnableWifi. The "connecting" message appears only while a connect or enable
     * is still pending.
     */
    public final void onReset() {
        WifiConnectionManager wifiService = this.wifiService;
        wifiService.callback = new UiThreadWifiCallback(this);
        boolean startScan;

        // Leaving the camera network comes first: disconnectFromCamera clears autoConnectEnabled
        // and notifies the camera session listener before the previous network is re-enabled.
        if (wifiService.isConnectedToCamera()) {
            // leave the PIXPRO camera and restore the previous Wi-Fi network
            Log.i("WifiS", "connectToWifi Connecting To Previous WIFI");
            wifiService.disconnectFromCamera();
            startScan = wifiService.connectToPreviousWifi();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            intentFilter.addAction("android.net.wifi.supplicant.STATE_CHANGE");
            // Registers the shared wifiReceiver for connectivity and supplicant-state broadcasts,
            // so the manager can follow the reconnect to the previous network.
            CommonApplication.getAppContext().registerReceiver(wifiService.wifiReceiver, intentFilter);
            if (startScan) {
                // Keeps auto-connect off while the previous network reconnects.
                wifiService.autoConnectEnabled = false;
            } else {
                startScan = wifiService.connectOrEnableWifi();
            }
        } else {
            startScan = wifiService.connectOrEnableWifi();
        }

        if (startScan) {
            showMessage(StringIds.WIFI_CONNECTING);
        }

    }

    public final void showMessage(int messageId) {

        // Looks the message up by id and shows and speaks it only when its text differs from what
        // the view already holds, so repeated calls with the same id stay silent; currentMessage
        // is updated either way.
        this.currentMessage = CommonApplication.getMessages().getMessage(messageId);

        if (!this.currentMessage.text.equals(messageView2.getText())) {
            messageView2.show(this.currentMessage, this.downloadManager);
        }
    }

    public final void showProgressMessage(String progress) {

        // Combines the downloading message with the progress string through OcrMessage.withValue
        // and, like showMessage, skips the view when the text is unchanged.
        this.currentMessage = OcrMessage.withValue(CommonApplication.getMessages().getMessage(R.string.wifi_downloading), progress);
        if (!this.currentMessage.text.equals(messageView2.getText())) {
            messageView2.show(this.currentMessage, this.downloadManager);
        }
    }

    @Override
    public abstract void scrollDown();

    public final void onZoomOut() {
        // The first call clears the view, prompts for a network and opens the system Wi-Fi picker
        // 5 seconds later; the picker's result returns with CONFIG_REQUEST_CODE and runs onReset.
        if (this.firstAttempt) {
            this.firstAttempt = false;
            messageView2.clear();
            showMessage(StringIds.WIFI_SELECT_NETWORK);
            // 5 seconds delay
            runDelayed(new OpenWifiPickerTask(this), 5000);
        } else {
            // Any later call gives up: showInfoDialog shows the not-connected message and finishes
            // this screen.
            showInfoDialog(StringIds.WIFI_NOT_CONNECTED);
        }
    }

    public final void showInfoDialog(int messageStringId) {
        // Passes the string id as the MessageString extra to InfoDialogActivity, then finishes
        // this activity so that it leaves the back stack.
        Intent intent = new Intent(this, InfoDialogActivity.class);
        intent.putExtra("MessageString", messageStringId);
        startActivity(intent);
        finish();
    }
}
