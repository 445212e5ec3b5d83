/*
 * Implements the magnifier callbacks by forwarding to the activity: settings requests update the
 * settings and schedule their closing, capture checks storage first, and the image viewer is
 * started for a result with request code 101.
 */
package com.tallavia.iris.activity.magnifier;

import android.content.Intent;

import com.tallavia.iris.activity.ImageViewerActivity;
import com.tallavia.iris.storage.StorageSpaceChecker;

final class MagnifierActivityCallbacks implements MagnifierCallbacks {
  private final MagnifierActivity activity;

  MagnifierActivityCallbacks(final MagnifierActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void showMainSettings() {
    activity.updateMainSettings(false);
    ((ConnectMagnifierActivity) activity).scheduleSettingsClose(false);
    activity.scrollDown();
  }

  @Override
  public final void showSecondarySettings() {
  }

  @Override
  public final void capture(final boolean flash) {
    // No picture is taken when the storage check reports no free space.
    if (StorageSpaceChecker.hasFreeSpace(true)) {
      activity.takePicture(flash, true);
    }
  }

  @Override
  public final void openImageViewer() {
    final MagnifierActivity activity = this.activity;

    final Intent i = new Intent(activity, ImageViewerActivity.class);
    i.putExtra("File", "");
    i.putExtra("Caller", 202);
    i.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
    activity.startActivityForResult(i, 101);
  }

  @Override
  public final void toggleSubSettings() {
    activity.updateSubSettings(false);
    ((ConnectMagnifierActivity) activity).scheduleSettingsClose(true);
  }

}
