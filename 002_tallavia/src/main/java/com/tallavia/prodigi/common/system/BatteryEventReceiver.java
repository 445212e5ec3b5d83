/*
 * Handles battery-change broadcasts and keeps the results in one shared BatteryStatus. Each
 * broadcast records whether the device is plugged in and moves the charge state between unknown,
 * charging and discharging. The current CommonActivity is told about a change only when the level
 * or the charge state actually differs from what is stored. The constructor does not register the
 * receiver.
 */
package com.tallavia.prodigi.common.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;

import com.tallavia.prodigi.common.StringIds;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.MessageResources;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.speech.SpeechManager;
import com.tallavia.prodigi.common.speech.SpeechPriority;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

/**
 * A Broadcast Receiver for the ACTION_BATTERY_CHANGED event
 */
public class BatteryEventReceiver extends BroadcastReceiver {

    private static BatteryEventReceiver instance = null;
    private final BatteryStatus batteryState = new BatteryStatus();

    private BatteryEventReceiver() { }

    /**
     * Returns the Unique instance for the BatteryEventReceiver
     *
     * @return The Unique instance
     */
    public static BatteryEventReceiver getInstance() {
        synchronized (BatteryEventReceiver.class) {
            if (instance == null) {
                instance = new BatteryEventReceiver();
            }
            return instance;
        }
    }

    /**
     * Creates the singleton if needed and returns its live status object, which later broadcasts
     * keep changing.
     */
    public static BatteryStatus getBatteryState() {
        return BatteryEventReceiver.getInstance().batteryState;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
        // The status extra falls back to -1 when it is absent.
        final int chargingSource = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);

            final int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
            // Only AC or USB power counts as plugged, and this flag is refreshed on every
            // broadcast.
            batteryState.plugged = (plugged == BatteryManager.BATTERY_PLUGGED_AC)  || (plugged == BatteryManager.BATTERY_PLUGGED_USB);

        final CommonActivity activity = CommonActivity.getCurrent();

        // An unknown status clears the stored level to -1 and asks the activity to redraw its
        // battery display.
        if (chargingSource == BatteryManager.BATTERY_STATUS_UNKNOWN) {
            batteryState.level = -1;
            batteryState.chargeState = ChargingState.UNKNOWN;
            if (activity != null) {
                activity.refreshBattery();
            }
        } else {

            // Only STATUS_CHARGING counts as charging, so full or not-charging statuses are
            // treated as discharging.
            final int charging = chargingSource == BatteryManager.BATTERY_STATUS_CHARGING ? 1 : 0;
            final int level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
            int chargeState = batteryState.chargeState;

            // From UNKNOWN the new state comes straight from charging. CHARGING and DISCHARGING
            // flip only when charging disagrees with them. Any other stored value is kept
            // unchanged.
            switch (chargeState) {
                case ChargingState.UNKNOWN:
                    chargeState = charging != 0 ? ChargingState.CHARGING : ChargingState.DISCHARGING;
                    break;
                case ChargingState.DISCHARGING:
                    if (charging != 0) {
                        chargeState = ChargingState.CHARGING;
                    }
                    break;
                case ChargingState.CHARGING:
                    if (charging == 0) {
                        chargeState = ChargingState.DISCHARGING;
                    }
                    break;
                default:
                    break;
            }

            final boolean chargeStateChanged = chargeState != batteryState.chargeState;

            // Identical broadcasts are ignored. For example, with a stored level of 50 and a
            // discharging state, a broadcast of level 50 while charging sets chargeStateChanged,
            // stores both values, and calls onBatteryChanged(50, true, true).
            if (chargeStateChanged || (batteryState.level != level)) {
                batteryState.level = level;
                batteryState.chargeState = chargeState;

                if (activity != null) {
                    // Runs only when the activity returns false and charging has just started. The
                    // battery warning is reset, and while CommonApplication.isStarting is set, the
                    // LOW_BATTERY message is shown centered for a long duration and spoken at
                    // ALERT priority.
                    if (!activity.onBatteryChanged(level, chargeState == ChargingState.CHARGING, chargeStateChanged)) {
                        if (chargeStateChanged && charging != 0) {

                            CommonActivity.resetBatteryWarning();

                            if (CommonApplication.isStarting) {
                                final MessageResources resources = CommonApplication.getAppResources();
                                final OcrMessage toast = resources.getMessage(StringIds.LOW_BATTERY);
                                new OsdMessageSink().show(toast, MessageDuration.LONG, MessageStyle.CENTERED);
                                SpeechManager.getInstance().speak(toast.text, true, SpeechPriority.ALERT);
                            }
                        }
                    }
                }
            }
        }
    }
}
