package com.tallavia.prodigi.common.system;

/**
 * Battery Status Object to keep track of the current device battery state
 */
@SuppressWarnings("PackageVisibleField")
public final class BatteryStatus {
    boolean plugged = false;
    /**
     * -1 means unknown: before any broadcast, or after an unknown status.
     */
    public int level = -1;
    int chargeState = ChargingState.UNKNOWN;

    public final boolean isCharging() {
        return chargeState == ChargingState.CHARGING;
    }
}
