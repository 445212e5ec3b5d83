package com.tallavia.iris.ocr;

/**
 * Recognition by the local Asian engine alone, which also saves the results beside the image.
 */
public class OcrAsianController extends OcrController {

    public OcrAsianController(boolean live, IOcrControllerEvents listener) {
        super(live, listener, false);
    }

    @Override
    protected void localPageDone() {
        pageDone();
    }
}
