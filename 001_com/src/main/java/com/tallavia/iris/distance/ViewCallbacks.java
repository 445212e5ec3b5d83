/*
 * Declares four callbacks for start, stop, pause and reset events.
 */
package com.tallavia.iris.distance;

public interface ViewCallbacks {
    void onStart2();

    void onStop2();

    void onPause2();

    void onReset();
}
