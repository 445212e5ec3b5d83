package com.tallavia.prodigi.common.menu;

import android.view.View;

import com.tallavia.prodigi.common.menu.items.MenuItem;

final class ItemViewUpdate implements ItemAction {

  @Override
  public final void applyUpdate(final MenuController controller,
    final MenuItem item, final int position) {
    ItemAction.class.getName();
    final MenuView view = controller.menuView;
    // Converts the item index to an adapter position and rebinds only that row when it is on
    // screen. For example, index 3 with offset 1 and first visible 2 rebinds child 2.
    final int scrollOffsetPosition = position
      + view.listView.getScrollOffset();
    final int first = view.listView.getFirstVisiblePosition();
    final int last = view.listView.getLastVisiblePosition();
    if (scrollOffsetPosition < first || last < scrollOffsetPosition) {
      return;
    }
    final View child = view.listView.getChildAt(scrollOffsetPosition - first);
    view.listView.getAdapter().getView(scrollOffsetPosition, child,
      view.listView);
  }

}
