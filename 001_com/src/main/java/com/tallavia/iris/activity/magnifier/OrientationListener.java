/*
 * Turns sensor readings into a tilt angle, vibrates when the device settles at level or at the 30
 * degree position, and feeds a clamped, averaged angle to the magnifier renderer. The angle
 * history lives on the activity in sourceProvider and is created on the first event; pendingCount
 * counts readings away from the current position.
 */
package com.tallavia.iris.activity.magnifier;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.view.MagnifierView;
import com.tallavia.iris.vibration.VibrationFeedback;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.model.MessageStyles;

final class OrientationListener implements SensorEventListener {
  final MagnifierActivity activity;
  private int pendingCount;
  private final VibrationFeedback vibrationFeedback;

  private final double tolerance = Math.PI / 60; // 3 degrees
  private final int historySize = 5; // small history size as we should not have to deal with any noise
  private final int stabilityCount = 6; // how many times the value has to change before we trigger the stop vibration

  private final double secondPosition = Math.PI / 6; // 30 degrees
  private int currentPosition;

  /**
   * Uses a 3 degree (pi/60) window: angles near 0 are LEVEL, near 30 degrees are TILTED, anything
   * else OTHER; 0.03 rad is LEVEL.
   */
  private static int positionOf(double angle) {
    if (Math.abs(angle) < Math.PI / 60) { // 3 degrees
      return TiltPosition.LEVEL;
    } else if (Math.abs(angle - Math.PI / 6) < Math.PI / 60) { // 3 degrees
      return TiltPosition.TILTED;
    }
    return TiltPosition.OTHER;
  }

  /**
   * @param activity
   *          MagnifierActivity, which needs to have the orientation updated
   */
  OrientationListener(final MagnifierActivity activity) {
    this.activity = activity;
    pendingCount = 0;
    currentPosition = 0;
    vibrationFeedback = new VibrationFeedbackImpl();
  }

  /**
   * Called when the orientation of the device has changed.
   * 
   * @param event
   *          sensor event
   */
  @Override
  public final void onSensorChanged(final SensorEvent event) {
    final double angle;
    if (IrisApplication.invertedSensor) {
      // The tilt is atan2 of the second and third readings, negated unless the sensor is marked
      // inverted; the activity's savedBrightness is then subtracted as an offset.
      angle = Math.atan2(event.values[1], event.values[2]);
    } else {
      angle = -Math.atan2(event.values[1], event.values[2]);
    }
    final double nm = angle - activity.savedBrightness;
    final double alpha = nm;

    if (activity.sourceProvider == null) {
      activity.sourceProvider = new MessageStyles(alpha, historySize);
      currentPosition = positionOf(alpha);
    }

    if (activity.exposureLocked) {
      int period;
      // While exposure is locked, the position changes only after six consecutive readings differ
      // from the current one, taking the sixth reading's position; a reading matching the current
      // position resets the count.
      if ((period = positionOf(alpha)) != currentPosition) {
        if (++pendingCount >= stabilityCount) {
          pendingCount = 0;
          currentPosition = period;
          // Vibrates on reaching LEVEL, and on reaching TILTED only when angle correction is
          // enabled.
          if (currentPosition == TiltPosition.LEVEL) {
            // rest position
            vibrationFeedback.vibrate();
          } else if (currentPosition == TiltPosition.TILTED) {
            // second position
            if (AppSettings.getInstance().angleCorrection.isEnabled()) {
              vibrationFeedback.vibrate();
            }
          }
        }
      } else {
        pendingCount = 0;
      }
    }

    double m;
    // Clamps to plus or minus 30 degrees before averaging, so 0.7 rad is stored as about 0.524.
    if (alpha < -Math.PI / 6) {
      m = -Math.PI / 6;
    } else if (alpha > Math.PI / 6) {
      m = Math.PI / 6;
    } else {
      m = alpha;
    }
    activity.sourceProvider.addValue(m);
    m = activity.sourceProvider.getAverage();

    // The averaged angle reaches the renderer only when the view and its renderer exist; the
    // reading is still added to the history.
    if (activity.magnifierView != null) {
      final MagnifierView view = activity.magnifierView;
      if (view.renderer != null) {
        view.renderer.tiltAngle = m;
      }
    }
  }

  @Override
  public final void onAccuracyChanged(final Sensor sensor, final int accuracy) {
  }
}
