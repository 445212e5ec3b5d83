package com.tallavia.iris.camera;

/**
 * 
 * Modes which are used to define how camera image is grabbed 
 *
 */
public final class CaptureMode {
   /**
    * Plain int constants that share the values 1 and 2 with CameraState, so the two sets must not
    * be mixed.
    */
   public static final int MODE_CAPTURE = 1;
   public static final int MODE_PREVIEW = 2;
   private static final int[] values = {MODE_CAPTURE, MODE_PREVIEW};

   protected CaptureMode() { }
}
