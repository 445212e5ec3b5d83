package com.tallavia.prodigi.common.menu;

import android.view.View;
import android.widget.AbsListView;

/**
 * Snaps the list rows once scrolling stops and reports the item at the new position.
 */
final class MenuScrollListener implements AbsListView.OnScrollListener {
  final MenuController controller;

  MenuScrollListener(final MenuController controller) {
    super();
    this.controller = controller;
  }

  /** {@inheritDoc} */
  @Override
  public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
  }

  /** {@inheritDoc} */
  @Override
  public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
    final MenuListView listView = (MenuListView) view;

    switch (scrollState) {
    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
      // Any touch scroll or fling cancels pending list callbacks and dismisses the banner,
      // scrolling to the current item.
      listView.cancelPendingCallbacks();
      controller.dismissBanner(true);
      break;
    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
      final View firstChild = listView.getChildAt(0);
      // If the first row is more than half hidden, the snap goes to the next row. For example,
      // with height 100, y -70 gives offset 30 and y -30 gives -30.
      final int rowOffset = firstChild.getY() < -firstChild.getHeight() / 2 ? (int) firstChild.getY() + firstChild.getHeight() : (int) firstChild.getY();

      // Snap the row when it is more than one pixel off
      if (Math.abs(rowOffset) > 1) {
        // The position is reported only once rows are aligned within one pixel.
        listView.handler.post(new RowClipScrollTask(listView, rowOffset));
      }

      // Otherwise report the item at the scrolled position
      else if (listView.scrollListener != null) {
        // The first fully visible row plus the scroll offset, minus the header rows, gives the
        // item index.
        final int centerPosition = listView.getFirstFullyVisiblePosition() + listView.getScrollOffset() - listView.getHeaderOffset();
        final PositionListener positionListener = listView.scrollListener;
        listView.getChildAt(centerPosition);
        positionListener.onPositionChanged(centerPosition);
      }
      break;
    default:
      break;
    }
  }
}
