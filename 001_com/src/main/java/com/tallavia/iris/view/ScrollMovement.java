/*
 * ScrollingMovementMethod for a ScrollTextView that hands mouse generic motion events to its owner
 * and ignores focus moves.
 */
package com.tallavia.iris.view;

import android.text.Spannable;
import android.text.method.ScrollingMovementMethod;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.widget.TextView;

final class ScrollMovement extends ScrollingMovementMethod {
    final ScrollTextView owner;

    private ScrollMovement(ScrollTextView owner) {
        this.owner = owner;
    }

    ScrollMovement(ScrollTextView owner, byte i) {
        this(owner);
    }

    @Override
    public final boolean onGenericMotionEvent(final TextView widget,
                                              final Spannable buffer, final MotionEvent event) {
        boolean result;

        // Any event with the mouse source bit goes to the owner through access$2900; other sources
        // get the default scrolling.
        if ((event.getSource() & InputDevice.SOURCE_MOUSE) != 0) {
            result = ScrollTextView.access$2900(owner, event);
        } else {
            result = super.onGenericMotionEvent(widget, buffer, event);
        }

        return result;
    }

    @Override
    public final void onTakeFocus(final TextView widget,
                                  final Spannable text, final int dir) {
        // do nothing (do not use default behaviour)
    }
}
