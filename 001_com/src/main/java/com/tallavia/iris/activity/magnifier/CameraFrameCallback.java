/*
 * Relays the camera's high-resolution picture callback to the activity's current state, which
 * opens the image viewer; the picture bytes and rectangle are not used here.
 */
package com.tallavia.iris.activity.magnifier;

import android.graphics.Rect;

import com.tallavia.iris.camera.capture.CaptureStateListener;

final class CameraFrameCallback implements CaptureStateListener {
  final MagnifierActivity activity;

  @Override
  public final void onHiResPictureReceived(final byte[] data, final Rect rect) {
    activity.currentState.openImageViewer();
  }

  CameraFrameCallback(final MagnifierActivity activity) {
    this.activity = activity;
  }
}
