/*
 * Runnable that calls GetDSC_HttpKey on its WifiComm, so that boot step can be posted to a
 * Handler.
 */
package com.fenveno.SDK.aofcameralib;

class HttpKeyRunnable implements Runnable {
        final WifiComm wifiComm;
        HttpKeyRunnable(WifiComm wifiComm) {
            this.wifiComm= wifiComm;
        }
        @Override
        public void run() {
            wifiComm.GetDSC_HttpKey();
        }
}
