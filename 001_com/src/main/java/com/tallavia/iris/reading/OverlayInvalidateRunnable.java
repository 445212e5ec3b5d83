/*
 * Refreshes the auto-scroll reader's view: it updates the overlay, then invalidates the view so it
 * redraws.
 */
package com.tallavia.iris.reading;

final class OverlayInvalidateRunnable implements Runnable {
    final AutoScrollReader owner;

    OverlayInvalidateRunnable(AutoScrollReader reader) {
        owner = reader;
    }

    @Override
    public final void run() {
        owner.view.updateOverlay();
        owner.view.invalidate();
    }
}
