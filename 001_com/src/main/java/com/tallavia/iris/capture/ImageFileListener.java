/*
 * Receives the current image path when CaptureController reports a page placement change.
 */
package com.tallavia.iris.capture;

import com.tallavia.iris.events.ActivityEvents;

public interface ImageFileListener extends ActivityEvents {
    public void onImageFile(String imagePath);
}
