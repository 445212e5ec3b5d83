package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

/**
 * Shows the number of the current page of a viewer capture.
 * 
 */
final class ImageViewerPageAnnounceRunnable implements Runnable {
    final ImageViewerActivity activity;

    /**
     * Creates a page-change announcement runnable.
     * 
     * @param activity the viewer activity
     */
    ImageViewerPageAnnounceRunnable(final ImageViewerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        final OcrMessage message = OcrMessage
                .concat(IrisApplication.getTextProvider().getMessage(R.string.multicapture_announce_pagenumber),
                        " " + (this.activity.imageFileIndex + 1));
        this.activity.messageView.show(message, MessageDuration.SHORT, MessageStyle.CENTERED);
    }
}
