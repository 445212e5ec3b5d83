package com.tallavia.prodigi.common.menu;

import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;

final class MenuScrollListener implements OnScrollListener {
  final MenuController controller;

  MenuScrollListener(final MenuController controller) {
    this.controller = controller;
  }

  @Override
  public final void onScroll(final AbsListView view,
      final int firstVisibleItem, final int visibleItemCount,
      final int totalItemCount) {
  }

  @Override
  public final void onScrollStateChanged(final AbsListView _list, final int state) {
    final MenuListView list = (MenuListView) _list;
    // Any drag or fling cancels pending callbacks and dismisses the banner with animation.
    switch (state) {
      case OnScrollListener.SCROLL_STATE_FLING:
      case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
        list.cancelPendingCallbacks();
        this.controller.dismissBanner(true);
        break;
      case OnScrollListener.SCROLL_STATE_IDLE:
        final View firstItem = list.getChildAt(0);
        int top;
        // Snaps so a whole row starts at the top. With 200-pixel rows, y = -120 scrolls 80
        // forward, while y = -60 scrolls 60 back.
        if (firstItem.getY() < -firstItem.getHeight() / 2) {
          // if it's more than a half or rather the row will be clipped
          top = (int) firstItem.getY() + firstItem.getHeight();
        } else {
          top = (int) firstItem.getY();
        }
        // Within one pixel counts as aligned. Only then is the focused item reported.
        if (Math.abs(top) > 1) {
          list.handler.post(new RowClipScrollTask(list, top));
        } else if (list.scrollListener != null) {
          // First fully visible row plus current position minus offset gives the index in the
          // current menu.
          final int newPosition = list.getFirstFullyVisiblePosition()
            + list.getCurrentPosition() - list.getScrollOffset();

          final PositionListener scrollListener = list.scrollListener;
          list.getChildAt(newPosition);
          scrollListener.onPositionChanged(newPosition);
        }
        break;
    }
  }
}
