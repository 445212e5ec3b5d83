/*
 * Forwards hold gestures to the text viewer; each hold callback calls two activity methods, while
 * gesture start and end do nothing.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.GestureListener;

final class TextViewerScrollListener implements GestureListener {
    final TextViewerActivity activity;


    TextViewerScrollListener(TextViewerActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onGestureEnd() {
    }


    @Override
    public void onGestureStart() {
    }


    @Override
    public void onHoldEnd(int i) {
        // On release the activity's onHoldEnd runs before onHoldFinished, and on start onHoldStart
        // runs before onHoldRelease.
        this.activity.onHoldEnd(i);
        this.activity.onHoldFinished();
    }


    @Override
    public void onHoldStart(int i) {
        this.activity.onHoldStart(i);
        this.activity.onHoldRelease();
    }
}
