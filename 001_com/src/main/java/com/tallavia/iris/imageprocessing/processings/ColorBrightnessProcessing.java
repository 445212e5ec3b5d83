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
 * The picture in colour, its brightness scaled by "slope": 50 keeps it, 0 is black, 100 doubles it.
 */
public final class ColorBrightnessProcessing extends ProcessingStage {
    private static final int STEP = 5;

    public ColorBrightnessProcessing() {
        stageName = "ColorBrightness";
        outputFormat = ColorFormat.RGB;
    }

    private int getSlope() {
        return settings.json.optInt("slope", 50);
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
        int slope = getSlope();
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            pixels[i] = Color.argb(Color.alpha(p), scale(Color.red(p), slope),
                    scale(Color.green(p), slope), scale(Color.blue(p), slope));
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    private static int scale(int channel, int slope) {
        return Math.min(255, channel * slope / 50);
    }

    @Override
    public String getOptionName(int id) {
        return IrisApplication.getAppContext().getString(R.string.settings_brightness);
    }

    @Override
    public void bindControls(OsdMessageSink osd) {
        osd.show(getTitle(), MessageDuration.LONG, MessageStyle.EDGE);
    }

    /**
     * Moves the brightness one step, down when reverse is set, within 0 to 100.
     */
    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        return settings.step("slope", 50, STEP, reverse);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(R.string.settings_EnhancedMode_Color);
    }
}
