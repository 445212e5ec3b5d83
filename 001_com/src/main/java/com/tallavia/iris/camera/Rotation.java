/*
 * Two display rotations whose degrees applyCaptureSettings passes to Camera.setDisplayOrientation.
 */
package com.tallavia.iris.camera;

/**
 * Display rotation in degrees.
 */
public enum Rotation {
   
    ROTATE_0(0),
    ROTATE_180(180);
    
    public final int degrees;
    private Rotation(int degrees) {
        this.degrees = degrees;
    }
};
