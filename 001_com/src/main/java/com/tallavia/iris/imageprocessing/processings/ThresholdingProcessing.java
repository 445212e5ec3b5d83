/*
 * Maps each pixel to pure black or pure white by comparing its luminance with a percentage
 * threshold scaled to 0..255. Polarity decides which side turns white, and the title follows it.
 * Both values come from the stage's JSON settings under the keys spelled as in DEFAULT_SETTINGS,
 * so reads, steps and defaults must keep that spelling.
 */
package com.tallavia.iris.imageprocessing.processings;

import android.graphics.Color;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.imageprocessing.ColorFormat;

import java.util.function.IntUnaryOperator;

/**
 * Black and white: pixels lighter than the threshold turn white and the others black
 * ("Positive"), or the reverse ("Negative"). The threshold is a percentage.
 */
public final class ThresholdingProcessing extends PixelProcessing {
    /**
     * Default parameters: positive polarity and a 50 percent threshold, under the same key names
     * that are read below.
     */
    public static final String DEFAULT_SETTINGS = "{\"name\": \"Threasholding\", "
            + "\"parameters\": {\"polarity\": \"Positive\", \"threashold\": 50}}";
    private static final int STEP = 5;

    public ThresholdingProcessing() {
        stageName = "Threasholding";
        outputFormat = ColorFormat.RGB;
    }

    private boolean isNegative() {
        // Any polarity other than exactly Negative, including a missing one, counts as positive.
        return "Negative".equals(settings.json.optString("polarity"));
    }

    private int getThreshold() {
        return settings.json.optInt("threashold", 50);
    }

    @Override
    protected IntUnaryOperator pixelMap() {
        // The percentage is converted to 0..255 with truncation: 50 gives 127, so luminance 128
        // and above takes the above colour.
        int level = getThreshold() * 255 / 100;
        int above = isNegative() ? Color.BLACK : Color.WHITE;
        int below = isNegative() ? Color.WHITE : Color.BLACK;
        // The comparison is strict, so a pixel exactly at the level takes the below colour; with
        // threshold 100 (level 255), every pixel does.
        return p -> LuminanceProcessing.luminance(p) > level ? above : below;
    }

    @Override
    public String getOptionName(int id) {
        return IrisApplication.getAppContext().getString(R.string.settings_contrast);
    }

    /**
     * Moves the threshold one step, down when reverse is set, within 0 to 100.
     */
    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        return settings.step("threashold", 50, STEP, reverse);
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(isNegative()
                ? R.string.settings_EnhancedMode_Negative : R.string.settings_EnhancedMode_Positive);
    }
}
