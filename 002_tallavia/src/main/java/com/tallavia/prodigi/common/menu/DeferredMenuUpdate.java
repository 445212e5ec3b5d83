package com.tallavia.prodigi.common.menu;

/**
 * Announces the current selection when one is pending.
 */
final class DeferredMenuUpdate implements Runnable {

    /** Reference to owning {@link AbstractMenuActivity} */
    final AbstractMenuActivity activity;

    /**
     * Constructor
     *
     * @param activity
     *            the owning activity
     */
    DeferredMenuUpdate(final AbstractMenuActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        // Announces once per pending flag; the flag is cleared afterwards.
        if (activity.selectionPending) {
            AbstractMenuActivity.getMenuTracker().onItemSelected(activity.menu.currentMenu,
                    activity.menu.getCurrentItem());
            activity.selectionPending = false;
        }
    }
}
