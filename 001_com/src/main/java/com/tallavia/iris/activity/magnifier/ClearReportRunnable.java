/*
 * Clears every on-screen message of the OCR test activity; that activity posts it to the main
 * thread once both reports are opened.
 */
package com.tallavia.iris.activity.magnifier;

final class ClearReportRunnable implements Runnable {
  final OcrTestMagnifierActivity activity;

  @Override
  public final void run() {
    activity.messages.clear(); 
  }

  ClearReportRunnable(OcrTestMagnifierActivity a) {
    activity = a;
  }
}
