package com.tallavia.iris.imageprocessing.processings;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.imageprocessing.ColorFormat;
import com.tallavia.iris.imageprocessing.ProcessingStage;
import com.tallavia.prodigi.common.ui.message.MessageDuration;
import com.tallavia.prodigi.common.ui.message.MessageStyle;
import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

/**
 * The picture in shades of grey. It has no setting to change.
 */
public final class LuminanceProcessing extends ProcessingStage {

    public LuminanceProcessing() {
        stageName = "Luminance";
        outputFormat = ColorFormat.YUV;
    }

    /**
     * @return the luminance (0 to 255) of a colour
     */
    static int luminance(int color) {
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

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
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int y = luminance(pixels[i]);
            pixels[i] = Color.argb(Color.alpha(pixels[i]), y, y, y);
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public String getOptionName(int id) {
        return "";
    }

    @Override
    public void bindControls(OsdMessageSink osd) {
        osd.show(getTitle(), MessageDuration.LONG, MessageStyle.EDGE);
    }

    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        return false;
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(R.string.settings_EnhancedMode_Gray);
    }
}
