/*
 * A runnable that enables again the same four banner buttons, settings, read, down and up, that
 * the disable runnable turns off.
 */
package com.tallavia.iris.activity;

import com.tallavia.prodigi.common.ui.BannerButton;

final class TextViewerEnableButtonsRunnable implements Runnable {
    final TextViewerActivity activity;


    TextViewerEnableButtonsRunnable(TextViewerActivity activity) {
        this.activity = activity;
    }

    public void run() {
        this.activity.buttonController.enable(new BannerButton[]{BannerButton.SETTINGS, BannerButton.READ, BannerButton.DOWN, BannerButton.UP});
    }
}
