/*
 * Capture state for multi-page capture: the constructor sets the page number and folder, save runs
 * a background file task before the inherited save, and finishing returns RESULT_OK and closes the
 * activity.
 */
package com.tallavia.iris.activity.magnifier;

import android.app.Activity;
import android.os.AsyncTask;

import com.tallavia.prodigi.common.ui.message.OsdMessageSink;

final class MultiCaptureController extends CaptureState {
  MultiCaptureFileTask fileTask;
  int mode;

  // Runs the inherited save, bypassing the file task
  static void resumeSave(final MultiCaptureController controller) {
    controller.superSave(true);
  }

  @Override
  public final void save(final boolean playSound) {
    // Starts the file task only while no picture is being taken and the task exists and is not
    // running; once it finishes the task is cleared, so later calls do nothing.
    if (!activity.takingPicture && (fileTask == null || fileTask.getStatus() != AsyncTask.Status.RUNNING) && fileTask != null) {
      fileTask.execute();
    }
  }

  @Override
  protected final void onFinished() {
    super.onFinished();

    activity.setResult(Activity.RESULT_OK);
    activity.finish();
  }

  @Override
  public final boolean isAutoSave() {
    // Never auto save
    return false;
  }

  MultiCaptureController(final ConnectMagnifierActivity connectMagnifierActivity, final OsdMessageSink osdMessageSink, final int captureMode, final String numberText, final String folder) {
    super(connectMagnifierActivity, osdMessageSink);

    // A page number is parsed only from a non-empty all-digit text such as "12"; otherwise the
    // page keeps its existing number.
    if (!numberText.isEmpty() && numberText.matches("[0-9]+")) {
      page.number = Integer.parseInt(numberText);
    }

    page.folder = folder;
    mode = captureMode;
    fileTask = new MultiCaptureFileTask(this);
  }

  private void superSave(final boolean playSound) {
    super.save(playSound);
  }
}
