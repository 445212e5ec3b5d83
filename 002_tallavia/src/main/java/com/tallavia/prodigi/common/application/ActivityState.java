package com.tallavia.prodigi.common.application;

/**
 * Lifecycle state of a CommonActivity.
 */
public enum ActivityState {
	/**
	 * READY on create and resume; EXIT on pause, finish and launching; CRASHED from
	 * checkCrashState.
	 */
	INIT, READY, EXIT, CRASHED
}
