package com.tallavia.iris.ocr.segmentation;

import android.util.Log;

public class ImageInfo implements ISegmentationConstants
{

    public int dpi; // raw dpi value coming from image
    public int width; // width of image in pixels
    public int height; // height of image in pixels

    /**
     * dpi starts at 300, and width and height at 0, until set.
     */
    public ImageInfo()
    {
        dpi = DEFAULT_DPI;
        width = 0;
        height = 0;
    }

    public void set(int dpi, int width, int height)
    {
        this.dpi = dpi;
        this.width = width;
        this.height = height;
        Log.i("ImageInfo", "set -> dpi="+dpi
                            +" width="+width
                            +" height="+height);
    }

    /**
     * Copies the three values rather than keeping a reference. A null argument throws.
     */
    public void set(ImageInfo info)
    {
        this.dpi = info.dpi;
        this.width = info.width;
        this.height = info.height;
    }

}
