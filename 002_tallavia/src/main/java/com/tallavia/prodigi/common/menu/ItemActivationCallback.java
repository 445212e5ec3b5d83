/*
 * Scroll listener that acts on the menu item held in its item field. A scroll down goes through
 * the controller's activation, while a capture reset runs the item's click action directly.
 */
package com.tallavia.prodigi.common.menu;

import com.tallavia.prodigi.common.application.NoOpScrollListener;
import com.tallavia.prodigi.common.feedback.FeedbackManager;
import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Scroll callbacks acting on a menu item.
 */
final class ItemActivationCallback extends NoOpScrollListener {

    private final MenuController controller;
    MenuItem item;

    ItemActivationCallback(final MenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void scrollDown() {
        // A null item makes both callbacks do nothing.
        if (item != null) {
            controller.activateItem(item, controller.indexOfItem(item), false);
        }
    }

    @Override
    public final void onCaptureReset() {
        if (item != null) {
            final MenuController c = this.controller;
            final MenuItem i = this.item;
            final int position = this.controller.indexOfItem(this.item);
            // The click action runs before the activation feedback and the item's own onActivated
            // hook. An item that refuses activation only gets failure feedback.
            if (i.canActivate(false)) {
                /* Activate the item */
                i.getClickAction().applyUpdate(c, i, position);
                FeedbackManager.getInstance().onItemActivated(i);
                i.onActivated();
            } else {
                /* Item could not be activated */
                FeedbackManager.getInstance().onActivationFailed();
            }
        }
    }
}
