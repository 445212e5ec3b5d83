package com.tallavia.iris.core;

/**
 * Told when a camera is docked or undocked.
 */
public interface ConnectConfiguratorListener {
	void onDockChanged();
}
