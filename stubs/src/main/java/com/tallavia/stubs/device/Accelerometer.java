package com.tallavia.stubs.device;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/**
 * Stand-in for the device's accelerometer (SensorManager's TYPE_ACCELEROMETER, at the start): the
 * device lies level, so every 100 ms it reports gravity along z alone to the listeners that are
 * registered.
 */
public final class Accelerometer implements Runnable {
	private static final long PERIOD_MS = 100;

	private final SensorManager sensors;
	private final Sensor sensor = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Handler handler = new Handler(Looper.getMainLooper());

	private Accelerometer(final Context context) {
		sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
	}

	public static void install(final Context context) {
		final Accelerometer accelerometer = new Accelerometer(context);
		shadowOf(accelerometer.sensors).addSensor(accelerometer.sensor);
		accelerometer.handler.postDelayed(accelerometer, PERIOD_MS);
	}

	@Override
	public void run() {
		if (!shadowOf(sensors).getListeners().isEmpty()) {
			shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
					.setValues(new float[] {0f, 0f, SensorManager.GRAVITY_EARTH}).build(), sensor);
		}
		handler.postDelayed(this, PERIOD_MS);
	}
}
