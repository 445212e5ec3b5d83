/*
 * Builds the calibration activity, feeds it one accelerometer reading and then a finger lift, and
 * checks that the tilt lands in the angle setting and that the activity closes.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Sensor;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.AppSettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class AccelerometerCalibrationActivityTest {

	@Test
	public void aTapSavesTheTiltMeasured() {
		final AccelerometerCalibrationActivity activity = Robolectric
				.buildActivity(AccelerometerCalibrationActivity.class).setup().get();
		// With y and z both 1, the device sits at an equal angle between those two axes, so the
		// tilt measured is 45 degrees.
		activity.onSensorChanged(SensorEventBuilder.newBuilder().setSensor(Shadow.newInstanceOf(Sensor.class))
				.setValues(new float[] { 0f, 1f, 1f }).build());
		final long now = SystemClock.uptimeMillis();
		// A single ACTION_UP at (10, 10) is the whole tap; no down event comes before it.
		activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 10, 0));
		// The 0.01 tolerance allows for rounding in the float angle.
		assertEquals(45f, AppSettings.getInstance().angleCalibration.getFloat(), 0.01f);
		assertTrue(activity.isFinishing());
	}
}
