package com.tallavia.iris.reading;

import android.graphics.Rect;

import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.preferences.AppSettings;

/**
 * Common contract for readers. Both ReadingMode and OcrReader extend it, and OcrReader forwards
 * most of these calls to its current ReadingMode.
 */
public abstract class ReaderBase {

    /**
     * @return True if the current frame (layout) name is the one provided
     */
    public final boolean isLayout(String layoutName) {
        // The result follows any override of getLayoutName(). For example, PageReadingMode in
        // column mode reports "column" whatever the settings say.
        return getLayoutName().equals(layoutName);
    }

    /**
     * Gets the name of the current layout/frame
     *
     * @return the name of the current layout/frame
     */
    public String getLayoutName() {
        final AppSettings settings = AppSettings.getInstance();
        // The layout is read from the global settings on every call and never cached.
        return settings.readingUnit.getValue().label;
    }

    /**
     * Set the layout name to use
     *
     * @param layoutName layout to use
     */
    public abstract void setLayout(String layoutName);

    /**
     * @return <code>true</code> if player is reading; <code>false</code> if not
     */
    abstract public boolean isReading();

    /**
     * @return <code>true</code> if player is paused; <code>false</code> if not
     */
    abstract public boolean isPaused();

    /**
     * @return <code>true</code> if player is stopped; <code>false</code> if not
     */
    abstract public boolean isStopped();

    /**
     * Implementations decide what the result means. TextViewerMode always returns true.
     */
    public abstract boolean changeTextSize(float progress);


    public abstract void onActivate();

    public abstract void onPause();

    public abstract void onResume();

    public abstract void onStop();

    public abstract void onRestart();

    public abstract Rect getCurrentWordRect();

    /**
     * Called when the page view changed
     */
    public abstract void onViewChanged();

    /**
     * @return <code>true</code> if reading is finished
     */
    abstract public boolean isFinished();

    /**
     * Called when the segmentation object has been modified
     *
     * @param pageSegmentation The segmentation object built by the OCR process
     */
    public abstract void onPageSegmentationChanged(IPageSegmentation pageSegmentation);
}
