package com.tallavia.iris.imageprocessing.processings;

import android.graphics.Bitmap;

import com.tallavia.iris.imageprocessing.ProcessingStage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

import java.util.function.IntUnaryOperator;

/**
 * A processing of still pictures that turns each pixel into a new colour on its own. It needs no
 * preparing, is ready at once, and shows its title when its controls are bound.
 */
abstract class PixelProcessing extends ProcessingStage {

    /**
     * @return the new colour of a pixel from its colour, with the current settings
     */
    protected abstract IntUnaryOperator pixelMap();

    @Override
    public boolean initialize(boolean byId) {
        initialized = true;
        return true;
    }

    @Override
    public Bitmap processBitmap(Bitmap input) {
        Bitmap source = super.processBitmap(input);
        if (source == null) {
            return null;
        }
        IntUnaryOperator map = pixelMap();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = map.applyAsInt(pixels[i]);
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public void bindControls(OsdMessageSink osd) {
        osd.show(getTitle(), MessageDuration.LONG, MessageStyle.EDGE);
    }

    @Override
    public boolean isReady() {
        return true;
    }
}
