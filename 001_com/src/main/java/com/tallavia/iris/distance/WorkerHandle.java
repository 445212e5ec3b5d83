/*
 * Holds the current MjpegFetchThread and steers it by writing its state field; pause and wake rely
 * on the thread's own loop to close the stream and wait, and release stops it.
 */
package com.tallavia.iris.distance;

public class WorkerHandle {
    public static final String TAG = WorkerHandle.class.getSimpleName();

    /**
     * worker fetching frames from the stream
     */
    public MjpegFetchThread worker;

    public WorkerHandle() {
    }

    public final boolean hasWorker() {
        return worker != null;
    }

    /**
     * Terminate fetching thread
     */
    public final void release() {
        if (worker != null) {
            final int oldState = worker.state;
            worker.state = MjpegState.STOPPED;
            // A paused thread sits in wait() on itself, so it must be notified to see STOPPED and
            // leave its loop.
            if (oldState == MjpegState.PAUSED) {
                synchronized (worker) {
                    worker.notify();
                }
            }
            if (worker != null) {
                worker = null;
            }
        }
    }

    /**
     * Suspend fetching thread
     */
    public final void pause() {
        // Only sets the state; the thread closes its stream and waits once its current read
        // finishes.
        if (worker != null) {
            worker.state = MjpegState.PAUSED;
        }
    }

    /**
     * Resume fetching thread
     */
    public final void wake() {
        if (worker != null) {
            synchronized (worker) {
                worker.state = MjpegState.RUNNING;
                worker.notify();
            }
        }
    }
}
