/*
 * Shows the page number as a short, centered message in the text viewer, built from a localized
 * prefix and the page text.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;

final class PageNumberAnnouncer implements Runnable {
    private String pageText;
    
    private TextViewerActivity activity;

    PageNumberAnnouncer(TextViewerActivity outer, String s) {
        this.activity = outer;
        this.pageText = s;
    }

    @Override
    public void run() {
        // The prefix is fetched from the text provider at run time, so it follows the current
        // language, and the page text is appended as it was given.
        OcrMessage txt = OcrMessage.concat(IrisApplication.getTextProvider().getMessage(R.string.multicapture_announce_pagenumber), new OcrMessage(pageText));
        this.activity.messageDisplay.show(txt, MessageDuration.SHORT, MessageStyle.CENTERED);
    }
}
