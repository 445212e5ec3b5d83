/*
 * Runnable that, when run, calls TcpStop on the WifiComm122 TCP client thread.
 */
package com.fenveno.SDK.aofcameralib;

class StopTcpRunnable implements Runnable {
    final WifiComm122 outer;

    StopTcpRunnable(WifiComm122 wc122){
        outer = wc122;
    }

    @Override
    public void run() {
        outer.TCPclientThread.TcpStop();
    }
}
