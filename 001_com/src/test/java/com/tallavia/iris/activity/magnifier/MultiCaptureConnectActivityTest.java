/*
 * Checks how MultiCaptureConnectActivity writes a capture into a document folder. With PageAction
 * 1 the new page goes in at the number asked and later pages move up one; with 0 it overwrites
 * that page. setUp runs AsyncTask work inline, gives the camera its view angles, adds an
 * accelerometer, and writes three one-byte pages whose byte is their own number, so each page's
 * content shows where it ended up. capturePage starts the activity with the page, folder and
 * action, reports the device flat, clicks capture and idles the main looper.
 */
package com.tallavia.iris.activity.magnifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.Camera;
import android.os.Looper;

import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.prodigi.common.ViewIds;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowSensor;

/** Multi-capture of a document's pages: a capture inserts or replaces the page asked for. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class MultiCaptureConnectActivityTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private File document;
	private Sensor accelerometer;

	@Before
	public void setUp() throws IOException {
		// AsyncTask work then runs on the calling thread, so the files are final when capturePage
		// returns.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		final Camera camera = Camera.open(0);
		final Camera.Parameters parameters = camera.getParameters();
		parameters.set("horizontal-view-angle", "60");
		parameters.set("vertical-view-angle", "45");
		camera.setParameters(parameters);
		camera.release();
		accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE))
				.addSensor(accelerometer);
		// TemporaryFolder gives each test a fresh folder, so pages never carry over between tests.
		document = folder.newFolder("0000001");
		for (int page = 1; page <= 3; page++) {
			try (FileOutputStream out = new FileOutputStream(new File(document, String.format("%07d.jpg", page)))) {
				// write(int) writes one byte, the low eight bits of the value, so page 2's file
				// holds {2}.
				out.write(page);
			}
		}
	}

	@After
	public void tearDown() {
		// The camera controller is a singleton and is released after each test.
		CameraController.getInstance().release();
	}

	private Activity capturePage(final String page, final int action) {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), MultiCaptureConnectActivity.class)
				.putExtra("File", page).putExtra("Path", document.getPath()).putExtra("PageAction", action);
		final Activity activity = Robolectric.buildActivity(MultiCaptureConnectActivity.class, intent).setup().get();
		final SensorManager sensors = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
		// The reading is sent after setup, once the activity's listener is registered.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0f, 0f, 9.8f}).build());
		((MultiCaptureConnectActivity) activity).onButtonBannerClicked(activity.findViewById(ViewIds.capture_button));
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	private byte[] page(final int number) throws IOException {
		return Files.readAllBytes(new File(document, String.format("%07d.jpg", number)).toPath());
	}

	@Test
	public void anInsertedPageMovesTheFollowingPagesUp() throws IOException {
		// Inserting at 2: old page 2 becomes 0000003.jpg and old page 3 becomes 0000004.jpg. The
		// new page 2 is empty, as captures are written with no bytes here.
		final Activity activity = capturePage("2", 1);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final String[] pages = document.list();
		Arrays.sort(pages);
		assertArrayEquals(new String[] {"0000001.jpg", "0000002.jpg", "0000003.jpg", "0000004.jpg"}, pages);
		assertArrayEquals(new byte[] {1}, page(1));
		assertArrayEquals(new byte[0], page(2));
		assertArrayEquals(new byte[] {2}, page(3));
		assertArrayEquals(new byte[] {3}, page(4));
	}

	@Test
	public void aReplacedPageKeepsTheOthers() throws IOException {
		// Replacing page 2 keeps the count at three and leaves page 3 untouched.
		capturePage("2", 0);

		assertEquals(3, document.list().length);
		assertArrayEquals(new byte[0], page(2));
		assertArrayEquals(new byte[] {3}, page(3));
	}
}
