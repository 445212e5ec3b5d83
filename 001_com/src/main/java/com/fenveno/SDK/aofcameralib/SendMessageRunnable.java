/*
 * Runnable that passes a stored buffer and length to the WifiComm122 TCP client thread when run,
 * keeping the caller's array itself rather than a copy.
 */
package com.fenveno.SDK.aofcameralib;

class SendMessageRunnable implements Runnable {
    private final byte[] buf;
    private final int length;
    final WifiComm122 outer;

    SendMessageRunnable(WifiComm122 wc122, byte[] message, int len) {
        outer = wc122;
        buf = message;
        length = len;
    }

    @Override
    public void run() {
        outer.TCPclientThread.ClientSendMessage(buf, length);
    }
}
