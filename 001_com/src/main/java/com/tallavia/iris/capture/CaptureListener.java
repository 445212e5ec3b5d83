/*
 * Capture screen callbacks, adding keep-image handling and zoom-out to ActivityEvents.
 */
package com.tallavia.iris.capture;

import com.tallavia.iris.events.ActivityEvents;

public interface CaptureListener extends ActivityEvents {

    public boolean handleKeepImage(boolean keepImage);

    void onZoomOut();

}
