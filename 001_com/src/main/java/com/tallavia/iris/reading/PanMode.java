package com.tallavia.iris.reading;

/**
 * The current step the Reader is taking
 */
enum PanMode {

    /** No panning occurs. */
    NONE,

    /** The view is panning towards the new view location: progressive steps ! */
    PANNING,

    /**
     * The view is panning in the new view location, but new segmentation
     * results are coming in!
     */
    UPDATE_WHILE_PANNING,

    /**
     * Panning is done; know that we have to update the reader, as we have new
     * view location + segmentation
     * results.
     */
    PANNING_DONE
}
