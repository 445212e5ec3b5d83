/*
 * Posts a redraw of the image view on each timer tick and cancels itself on the first tick that
 * finds the view not animating.
 */
package com.tallavia.iris.view;

import java.util.TimerTask;

final class RedrawTimerTask extends TimerTask {

    final ImagePanZoomView imageView;

    RedrawTimerTask(final ImagePanZoomView view) {
        this.imageView = view;
    }

    @Override
    public final void run() {
        this.imageView.postInvalidate();

        if (!this.imageView.animating) {
            cancel();
        }
    }
}
