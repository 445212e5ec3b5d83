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
 * Black and white: pixels lighter than the threshold turn white and the others black
 * ("Positive"), or the reverse ("Negative"). The threshold is a percentage.
 */
public final class ThresholdingProcessing extends ProcessingStage {
    public static final String DEFAULT_SETTINGS = "{\"name\": \"Threasholding\", "
            + "\"parameters\": {\"polarity\": \"Positive\", \"threashold\": 50}}";
    private static final int STEP = 5;

    public ThresholdingProcessing() {
        stageName = "Threasholding";
        outputFormat = ColorFormat.RGB;
    }

    private boolean isNegative() {
        return "Negative".equals(settings.json.optString("polarity"));
    }

    private int getThreshold() {
        return settings.json.optInt("threashold", 50);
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
        int level = getThreshold() * 255 / 100;
        int above = isNegative() ? Color.BLACK : Color.WHITE;
        int below = isNegative() ? Color.WHITE : Color.BLACK;
        int width = source.getWidth();
        int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = LuminanceProcessing.luminance(pixels[i]) > level ? above : below;
        }
        bitmap = Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
        return bitmap;
    }

    @Override
    public String getOptionName(int id) {
        return IrisApplication.getAppContext().getString(R.string.settings_contrast);
    }

    @Override
    public void bindControls(OsdMessageSink osd) {
        osd.show(getTitle(), MessageDuration.LONG, MessageStyle.EDGE);
    }

    /**
     * Moves the threshold one step, down when reverse is set, within 0 to 100.
     */
    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        return settings.step("threashold", 50, STEP, reverse);
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(isNegative()
                ? R.string.settings_EnhancedMode_Negative : R.string.settings_EnhancedMode_Positive);
    }
}
