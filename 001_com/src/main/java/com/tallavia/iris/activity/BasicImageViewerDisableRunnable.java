package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.NavButton;

final class BasicImageViewerDisableRunnable implements Runnable {
    final BasicImageViewerActivity activity;

    BasicImageViewerDisableRunnable(BasicImageViewerActivity basicimageviewer)
    {
        this.activity = basicimageviewer;
    }


    /**
     * Disables only READ and leaves other buttons alone; BasicImageViewerReadRunnable enables it
     * again.
     */
    public void run() {
        this.activity.buttonController.disable(new NavButton[] {
            NavButton.READ
        });
    }

}
