package com.tallavia.iris.distance;

/**
 * This interface is used to notify a incoming frame.
 *
 */
public interface FrameListener {
    public void onFrame(CameraFrameCallback frame);
}
