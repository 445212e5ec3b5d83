package com.tallavia.iris.distance;

/**
 * The state of an MjpegFetchThread: fetching frames, paused (stream closed, waiting), failed (it
 * stops next), stopped (the thread ends).
 */
public final class MjpegState {
    public static final int RUNNING = 0;
    public static final int PAUSED = 1;
    public static final int ERROR = 2;
    public static final int STOPPED = 3;

    private MjpegState() {
    }
}
