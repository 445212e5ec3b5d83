package com.tallavia.iris.activity.magnifier;

import static com.tallavia.iris.ocr.OcrServicesTest.await;
import static com.tallavia.iris.ocr.OcrServicesTest.worker;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.tallavia.iris.activity.gallery.GalleryTest;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.ocr.OcrBinding;
import com.tallavia.iris.ocr.OcrServicesTest;
import com.tallavia.iris.ocr.services.OcrLocalService;
import com.tallavia.iris.ocr.services.OcrRemoteService;
import com.tallavia.iris.preferences.AppSettingsTest;

import java.io.File;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;

/** The OCR test: the captured page's text is compared with its source text in two HTML reports. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class, shadows = OcrTestMagnifierActivityTest.PageCamera.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OcrTestMagnifierActivityTest {

	/** The camera, whose picture is the test page (Robolectric's camera takes empty pictures). */
	@Implements(Camera.class)
	public static class PageCamera extends ShadowCamera {
		static byte[] picture;

		@Override
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
			jpeg.onPictureTaken(picture, null);
		}
	}

	private ServiceController<OcrLocalService> ocr;
	private ServiceController<OcrRemoteService> accurate;

	/** The engines share one worker thread: it must be gone before the next test. */
	@After
	public void tearDown() throws Exception {
		CameraController.getInstance().release();
		ocr.destroy();
		if (accurate != null)
			accurate.destroy();
		await(() -> worker() == null);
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
		final Application context = RuntimeEnvironment.getApplication();
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		final SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(accelerometer);
		// The fast engine in-process; the accurate one is in its own process (:ocr), not up yet.
		ocr = OcrBinding.bind();
		shadowOf(context).declareComponentUnbindable(new ComponentName(context, OcrRemoteService.class));
		// The gallery, which the accurate service reads in the background: the run's other tests
		// leave their images there.
		GalleryTest.clear(new File(IrisApplication.imagesFolder));
		new File(IrisApplication.imagesFolder).mkdirs();
		// The page, as the camera sees it, and its text, as put on the device.
		new File(IrisApplication.ocrTestSourcesFolder).mkdirs();
		final File page = OcrServicesTest.drawPage(File.createTempFile("page", ".jpg"), "Dear Sir thank you");
		PageCamera.picture = Files.readAllBytes(page.toPath());
		final File source = new File(IrisApplication.ocrTestSourcesFolder, "letter.txt");
		Files.write(source.toPath(), "Dear Sir, thank you".getBytes(StandardCharsets.UTF_8));

		final OcrTestMagnifierActivity activity = Robolectric.buildActivity(OcrTestMagnifierActivity.class,
				new Intent(context, OcrTestMagnifierActivity.class).putExtra("Ocr test source file", source.getPath()))
				.setup().get();
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0f, 0f, 9.8f}).build());
		// The zoom-out key reads the page: the fast engine saves it for the accurate one.
		final long now = SystemClock.uptimeMillis();
		activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		activity.onKeyUp(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(now, now, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_VOLUME_DOWN, 0));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(new File(IrisApplication.ocrTestResultsFolder, "letter_00001.jpg").exists());

		// In one process the engines share one worker: the fast engine's worker ends before the
		// accurate service comes up and is handed to the screen's connection.
		await(() -> worker() != null && worker().getState() == Thread.State.WAITING);
		ocr.destroy();
		await(() -> worker() == null);
		final Intent bind = new Intent(context, OcrRemoteService.class);
		accurate = Robolectric.buildService(OcrRemoteService.class, bind).create();
		OcrBinding.connectAccurate(activity, accurate.get().onBind(bind));

		// The accurate engine's text (<name>.txt), then the text of the page it gave back.
		await(() -> new File(IrisApplication.ocrTestResultsFolder, "letter_00001-post_ocr.htm").exists());
		final String raw = read("letter_00001.htm");
		assertTrue(raw, raw.contains("<del style=\"color:red\">Sir,</del> <ins style=\"color:blue\">Sir</ins>"));
		assertTrue(raw, raw.contains("correct: 3, missed: 1, added: 1, accuracy: 75%"));
		final String corrected = read("letter_00001-post_ocr.htm");
		assertTrue(corrected, corrected.contains("correct: 3, missed: 1, added: 1, accuracy: 75%"));
		// Both reports open in the browser.
		assertEquals("com.android.browser.BrowserActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals("com.android.browser.BrowserActivity",
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
