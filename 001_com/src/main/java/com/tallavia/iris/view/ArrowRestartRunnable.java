package com.tallavia.iris.view;

/**
 * Runs one second after the arrow animation ends and replays it.
 */
final class ArrowRestartRunnable implements Runnable {

    final ArrowAnimatorListener listener;

    ArrowRestartRunnable(final ArrowAnimatorListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        // If the listener has been cancelled (at any point),
        // don't restart the animation.
        if (!this.listener.cancelled) {
            this.listener.arrowView.animator.start();
        }
    }
}
