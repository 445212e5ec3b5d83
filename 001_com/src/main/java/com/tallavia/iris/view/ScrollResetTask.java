/*
 * Runnable that sets the owning ScrollTextView to ClearReportRunnable.STATE_RESET through
 * access$2800, then calls apply on its scrollMovement.
 */
package com.tallavia.iris.view;

final class ScrollResetTask implements Runnable {
    final ScrollTextView owner;

    private ScrollResetTask(ScrollTextView owner) {
        this.owner = owner;
    }

    ScrollResetTask(ScrollTextView owner, byte i) {
        this(owner);
    }

    @Override
    public final void run() {
        ScrollTextView.access$2800(owner, ClearReportRunnable.STATE_RESET);
        owner.scrollMovement.apply();
    }
}
