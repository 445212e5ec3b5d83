/*
 * Turns each pixel into a grey whose three channels all equal its weighted luminance, keeping
 * alpha. ThresholdingProcessing uses the same luminance helper.
 */
package com.tallavia.iris.imageprocessing.processings;

import android.graphics.Color;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.imageprocessing.ColorFormat;

import java.util.function.IntUnaryOperator;

/**
 * The picture in shades of grey. It has no setting to change.
 */
public final class LuminanceProcessing extends PixelProcessing {

    public LuminanceProcessing() {
        stageName = "Luminance";
        outputFormat = ColorFormat.YUV;
    }

    /**
     * @return the luminance (0 to 255) of a colour
     */
    static int luminance(int color) {
        // The weights 299, 587 and 114 sum to 1000, so the result stays within 0 to 255; pure
        // green (255) gives 149.
        return (Color.red(color) * 299 + Color.green(color) * 587 + Color.blue(color) * 114) / 1000;
    }

    @Override
    protected IntUnaryOperator pixelMap() {
        return p -> {
            int y = luminance(p);
            return Color.argb(Color.alpha(p), y, y, y);
        };
    }

    @Override
    public String getOptionName(int id) {
        // The name is empty because this stage has nothing to adjust.
        return "";
    }

    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        // Always false, since there is no parameter to step.
        return false;
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(R.string.settings_EnhancedMode_Gray);
    }
}
