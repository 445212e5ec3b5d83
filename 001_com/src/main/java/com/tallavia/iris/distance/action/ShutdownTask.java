/*
 * Runs the camera teardown at most once per non-null queue reference. Under the ShutdownAction
 * class lock it unregisters the handler, releases the camera manager and disconnects Wi-Fi, then
 * clears the shared reference.
 */
package com.tallavia.iris.distance.action;

import com.fenveno.SDK.aofcameralib.AofCamManager;
import com.tallavia.prodigi.common.wifiLocation.WifiConnectionManager;

final class ShutdownTask implements Runnable {
	private final ShutdownAction owner;
	private final AofCamManager manager;

	ShutdownTask(ShutdownAction owner, AofCamManager manager) {
		this.owner = owner;
		this.manager = manager;
	}

	@Override
	public final void run() {
		synchronized (ShutdownAction.class) {
			if (null != ShutdownAction.distance) {
				AofCamManager.MsgHandler_UnRegister(owner.handler);
				manager.Aof_deAofCamManager();
				WifiConnectionManager wifi = WifiConnectionManager.getInstance();
				wifi.disconnectFromCamera();
				// If the camera link is still reported after the disconnect, the previous Wi-Fi
				// network is restored.
				if (wifi.isConnectedToCamera()) {
					wifi.connectToPreviousWifi();
				}
			}
			ShutdownAction.distance = null;
		}
	}
}
