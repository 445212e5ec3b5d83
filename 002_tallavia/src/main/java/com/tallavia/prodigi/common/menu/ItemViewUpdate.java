package com.tallavia.prodigi.common.menu;

import android.view.View;

import com.tallavia.prodigi.common.menu.items.MenuItem;

/**
 * Redraws the view of an item if it is currently visible.
 */
final class ItemViewUpdate implements ItemAction {

    @Override
    public final void applyUpdate(final MenuController controller, final MenuItem item, final int anchorPosition) {
        // update the view to display changes in item
        ItemAction.class.getName();
        final MenuView view = controller.menuView;

        // Converts the group index to an adapter position. Example: offset 1 and anchor 2 give 3;
        // first visible 2 gives child 1.
        final int position = view.listView.getHeaderOffset() + anchorPosition;
        final int firstVisiblePosition = view.listView.getFirstVisiblePosition();
        final int lastVisiblePosition = view.listView.getLastVisiblePosition();

        // Off-screen items are skipped; they are bound when scrolled into view.
        if ((position >= firstVisiblePosition) && (lastVisiblePosition >= position)) {
            final View mView = view.listView.getChildAt(position - firstVisiblePosition);
            // Rebinds the existing child view in place.
            view.listView.getAdapter().getView(position, mView, view.listView);
        }
    }
}
