/*
 * Runnable that, when a listener is registered, sends it the localized saving-wait string from the
 * application's resources with the flag set to true.
 */
package com.tallavia.iris.ocr;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.prodigi.common.message.MessageResources;

final class SavingMessageRunnable implements Runnable
{
    final OcrController controller;

    SavingMessageRunnable(OcrController ocrcontroller) {
        this.controller = ocrcontroller;
    }

    @Override
    public final void run() {
        if(controller.listener != null) {
            MessageResources stringresources = IrisApplication.getStringResources();
            controller.listener.onOcrMessage(stringresources.getMessage(R.string.saving_wait), true);
        }
    }
}
