package com.tallavia.iris.view;

/**
 * Posted 500 ms after a move in word state. Once it runs, the next move can switch to DRAG.
 */
final class DelayedStateReset implements Runnable {

    final ImagePanZoomView imageView;

    DelayedStateReset(final ImagePanZoomView view) {
        this.imageView = view;
    }

    @Override
    public final void run() {
        // Fall back to the idle handler as previous touch state
        this.imageView.previousTouchState = this.imageView.idleState;
    }
}
