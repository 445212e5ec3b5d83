package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.NavButton;

final class TextViewerEnableButtonsRunnable implements Runnable {
    final TextViewerActivity activity;


    TextViewerEnableButtonsRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }

    /**
     * Re-enables the same four buttons TextViewerDisableButtonsRunnable disables; keep both lists
     * in step.
     */
    public void run() {
        this.activity.buttonController.enable(new NavButton[]{NavButton.SETTINGS, NavButton.READ, NavButton.DOWN, NavButton.UP});
    }
}
