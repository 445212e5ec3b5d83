package com.tallavia.iris.imageprocessing;

/**
 * Describes the color format of an image
 */
public enum ColorFormat {
    /**
     * ANY is the starting value of all format fields in ProcessingStage.
     */
    ANY,
    RGB,
    YUV,
}
