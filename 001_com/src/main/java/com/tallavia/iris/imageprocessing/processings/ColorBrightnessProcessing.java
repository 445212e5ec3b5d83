/*
 * Scales each colour channel of a still picture by slope/50 and keeps its alpha. slope is read
 * from the stage's JSON settings, and each change steps it by 5 through JsonSettings.step.
 */
package com.tallavia.iris.imageprocessing.processings;

import android.graphics.Color;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.imageprocessing.ColorFormat;

import java.util.function.IntUnaryOperator;

/**
 * The picture in colour, its brightness scaled by "slope": 50 keeps it, 0 is black, 100 doubles it.
 */
public final class ColorBrightnessProcessing extends PixelProcessing {
    /**
     * Each brightness change moves slope by 5 points, so going from 0 to 100 takes 20 steps.
     */
    private static final int STEP = 5;

    public ColorBrightnessProcessing() {
        stageName = "ColorBrightness";
        outputFormat = ColorFormat.RGB;
    }

    private int getSlope() {
        // With no slope stored, 50 is used, which leaves every pixel unchanged.
        return settings.json.optInt("slope", 50);
    }

    @Override
    protected IntUnaryOperator pixelMap() {
        // slope is read once per pixelMap call, so one picture is mapped with a single value.
        int slope = getSlope();
        return p -> Color.argb(Color.alpha(p), scale(Color.red(p), slope),
                scale(Color.green(p), slope), scale(Color.blue(p), slope));
    }

    private static int scale(int channel, int slope) {
        // Integer division truncates and the cap keeps each channel at most 255: with slope 75,
        // 200 gives 300 and is capped to 255, while 101 gives 151.
        return Math.min(255, channel * slope / 50);
    }

    @Override
    public String getOptionName(int id) {
        return IrisApplication.getAppContext().getString(R.string.settings_brightness);
    }

    /**
     * Moves the brightness one step, down when reverse is set, within 0 to 100.
     */
    @Override
    public boolean applyChange(int id, boolean reverse, boolean refreshRequested) {
        return settings.step("slope", 50, STEP, reverse);
    }

    @Override
    public String getTitle() {
        return IrisApplication.getAppContext().getString(R.string.settings_EnhancedMode_Color);
    }
}
