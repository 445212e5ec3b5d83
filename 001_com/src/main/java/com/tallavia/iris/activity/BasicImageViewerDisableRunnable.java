/*
 * A runnable that disables only the READ banner button through the image viewer activity's button
 * controller each time it runs.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

final class BasicImageViewerDisableRunnable implements Runnable {
    final BasicImageViewerActivity activity;

    BasicImageViewerDisableRunnable(BasicImageViewerActivity basicimageviewer)
    {
        this.activity = basicimageviewer;
    }


    /**
     * The buttons are passed as a one-element array, so no other banner button changes state.
     */
    public void run() {
        this.activity.buttonController.disable(new BannerButton[] {
            BannerButton.READ
        });
    }

}
