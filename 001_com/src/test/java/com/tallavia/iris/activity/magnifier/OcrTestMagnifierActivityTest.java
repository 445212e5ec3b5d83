package com.tallavia.iris.activity.magnifier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.ocr.OcrBinding;
import com.tallavia.iris.ocr.segmentation.IPageSegmentation;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.preferences.AppSettingsTest;

import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

/** The OCR test: the captured page's text is compared with its source text in two HTML reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class OcrTestMagnifierActivityTest {

	private ServiceController<OcrLocalService> ocr;

	@After
	public void tearDown() {
		CameraController.getInstance().release();
		ocr.destroy();
	}

	private static String read(final String name) throws Exception {
		return new String(Files.readAllBytes(new File(IrisApplication.ocrTestResultsFolder, name).toPath()),
				StandardCharsets.UTF_8);
	}

	@Test
	public void theCapturedPageIsReadAndComparedWithItsText() throws Exception {
		final Camera camera = Camera.open(0);
		final Camera.Parameters parameters = camera.getParameters();
		parameters.set("horizontal-view-angle", "60");
		parameters.set("vertical-view-angle", "45");
		camera.setParameters(parameters);
		camera.release();
		final Context context = RuntimeEnvironment.getApplication();
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		// The OCR services of the app: the fast engine in-process; the accurate one answers nothing.
		ocr = OcrBinding.bind();
		// The test pages' texts, as put on the device.
		new File(IrisApplication.ocrTestSourcesFolder).mkdirs();
		final File source = new File(IrisApplication.ocrTestSourcesFolder, "letter.txt");
		Files.write(source.toPath(), "Dear Sir, thank you".getBytes(StandardCharsets.UTF_8));

		final OcrTestMagnifierActivity activity = Robolectric.buildActivity(OcrTestMagnifierActivity.class,
				new Intent(context, OcrTestMagnifierActivity.class).putExtra("Ocr test source file", source.getPath()))
				.setup().get();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0f, 0f, 9.8f}).build());
		// The zoom-out key reads the page.
		final long now = SystemClock.uptimeMillis();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(IrisApplication.ocrTestResultsFolder, "letter_00001.jpg").exists());

		// The engine's raw text, then its corrected text.
		Files.write(new File(IrisApplication.ocrTestResultsFolder, "letter_00001.txt").toPath(),
				"Dear Sir thank you".getBytes(StandardCharsets.UTF_8));
		activity.onOcrTestDone((IPageSegmentation) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] {IPageSegmentation.class}, (proxy, method, args) -> "Dear Sir, thank yu"));
		shadowOf(Looper.getMainLooper()).idle();

		final String raw = read("letter_00001.htm");
		assertTrue(raw, raw.contains("<del style=\"color:red\">Sir,</del> <ins style=\"color:blue\">Sir</ins>"));
		assertTrue(raw, raw.contains("correct: 3, missed: 1, added: 1, accuracy: 75%"));
		final String corrected = read("letter_00001-post_ocr.htm");
		assertTrue(corrected, corrected.contains("<del style=\"color:red\">you</del> <ins style=\"color:blue\">yu</ins>"));
		// Both reports open in the browser.
		assertEquals("com.android.browser.BrowserActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("com.android.browser.BrowserActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
