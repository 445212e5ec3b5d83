package com.tallavia.prodigi.common.system;

/**
 * The charging states that BatteryEventReceiver tracks.
 */
public final class ChargingState {

	private ChargingState() {
	}

	public static final int UNKNOWN = 0;
	public static final int CHARGING = 1;
	public static final int DISCHARGING = 2;
}
