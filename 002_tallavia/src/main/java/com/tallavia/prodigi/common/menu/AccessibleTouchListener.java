package com.tallavia.prodigi.common.menu;

import android.view.MotionEvent;
import android.view.View;

/** The public touch listener used in accessible menu lists */
public final class AccessibleTouchListener extends HighlightTouchListener {

    AccessibleTouchListener(MenuListView view) {
        super(view);
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        // redirect the touch to the row under the indicator
        final MenuListView list = (MenuListView) view.getParent();
        // Child index of the row under the indicator. Example: first visible 4, first fully
        // visible 5 and offset 1 give child 2.
        final View selectedRow =
                list.getChildAt(list.getFirstFullyVisiblePosition() - list.getFirstVisiblePosition()
                        + list.getScrollOffset());
        return super.onTouch(selectedRow, event);
    }
}
