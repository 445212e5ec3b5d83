/*
 * Runnable that hides the controller's progress circle if one is set and does nothing otherwise.
 */
package com.tallavia.iris.ocr;

final class HideProgressRunnable implements Runnable
{
    final OcrController controller;

    HideProgressRunnable(OcrController ocrcontroller) {
        super();
        this.controller = ocrcontroller;
    }

    @Override
    public final void run() {
        if(controller.progressCircle != null)
            controller.progressCircle.hide();
    }
}
