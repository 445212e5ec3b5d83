/*
 * Runnable that calls GetPrivateProfile on its WifiComm, so the boot chain can post that step.
 */
package com.fenveno.SDK.aofcameralib;

class PrivateProfileRunnable implements Runnable {
    final WifiComm wifiComm;
    PrivateProfileRunnable(WifiComm wifiComm) {
        this.wifiComm= wifiComm;
    }
    @Override
    public void run() {
        wifiComm.GetPrivateProfile();
    }
}
