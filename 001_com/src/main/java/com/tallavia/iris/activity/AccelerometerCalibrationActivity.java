package com.tallavia.iris.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.TextView;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.application.ActionMap;
import com.tallavia.prodigi.common.application.CommonActivity;
import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.message.OcrMessage;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;

/**
 * Calibrates the tilt of the device: the user lays it as it is used and taps the screen; the
 * tilt measured then is saved as the angle calibration.
 */
public class AccelerometerCalibrationActivity extends CommonActivity implements SensorEventListener {

	/** The instructions, shown and spoken */
	public OcrMessage instructionText;

	/** The last tilt measured, in degrees */
	private float angle;

	@Override
	protected ActionMap createActionMap() {
		return new ActionMap(0);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instructionText = CommonApplication.getAppResources().getMessage(R.string.settings_calibration_instructions);
		final TextView text = new TextView(this);
		text.setGravity(Gravity.CENTER);
		text.setText(instructionText.text);
		text.setTextColor(ColorScheme.current().foregroundColor);
		text.setBackgroundColor(ColorScheme.current().backgroundColor);
		setContentView(text);
		runDelayed(new AccelerometerSpeakRunnable(this), 500);
	}

	@Override
	protected void onResume() {
		super.onResume();
		final SensorManager sensors = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensors.registerListener(this, sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_UI);
	}

	@Override
	protected void onPause() {
		((SensorManager) getSystemService(Context.SENSOR_SERVICE)).unregisterListener(this);
		super.onPause();
	}

	@Override
	public void onSensorChanged(final SensorEvent event) {
		angle = (float) Math.toDegrees(Math.atan2(event.values[1], event.values[2]));
	}

	@Override
	public void onAccuracyChanged(final Sensor sensor, final int accuracy) {
	}

	/**
	 * A tap saves the tilt measured last and closes the screen.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			AppSettings.getInstance().angleCalibration.setValue(angle);
			setResult(RESULT_OK);
			finish();
		}
		return true;
	}
}
