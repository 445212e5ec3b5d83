package com.tallavia.iris.activity;

import com.tallavia.iris.application.VoiceManager;
import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Enables the settings, save and navigation buttons on the viewer screen, and the read
 * button when the voice setting is enabled.
 * 
 */
final class ImageViewerHideButtonsRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a runnable for enabling the buttons of the viewer screen.
     * 
     * @param activity the image viewer activity
     */
    ImageViewerHideButtonsRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        this.activity.buttonBar.enable(BannerButton.SETTINGS, BannerButton.DOWN, BannerButton.UP);

        if (VoiceManager.getInstance().isVoiceSettingEnabled())
            this.activity.buttonBar.enable(BannerButton.READ);

        if (!this.activity.imageSaved)
            this.activity.buttonBar.enable(BannerButton.SAVE);
    }
}
