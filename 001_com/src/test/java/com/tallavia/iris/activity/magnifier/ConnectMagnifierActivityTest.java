/*
 * Drives ConnectMagnifierActivity under Robolectric with a shadow camera that reports zoom ratios,
 * view angles and flash modes, and a shadow accelerometer that reports the device lying flat.
 * setUp sets the build model, clears IrisCore's static instance and empties the images folder
 * before building the activity, because all three outlive a single test. tearDown resets the
 * undocked light flag, ends the activity and releases the CameraController singleton. Tests send
 * keys, banner clicks, touches and USB broadcasts straight to the activity. They then check the
 * controller's zoom and flash mode, the stored settings, the intents started and the files
 * written.
 */
package com.tallavia.iris.activity.magnifier;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.usb.UsbManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.tallavia.iris.activity.gallery.GalleryTest;
import com.tallavia.iris.activity.settings.ConfiguratorActivity;
import com.tallavia.iris.activity.settings.MagnifierSettings;
import com.tallavia.iris.application.IrisApplication;
import com.tallavia.iris.camera.CameraController;
import com.tallavia.iris.camera.capture.CaptureState;
import com.tallavia.iris.core.IrisCore;
import com.tallavia.iris.file.FileUtils;
import com.tallavia.iris.ocr.segmentation.Page;
import com.tallavia.iris.ocr.serialization.PageSegmentationSerializer;
import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.stubs.device.Dock;

import java.io.File;
import java.time.Duration;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.util.ReflectionHelpers;

/** The magnifier on the host's camera and accelerometer: zoom keys, capture, colour modes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class ConnectMagnifierActivityTest {

	private ActivityController<ConnectMagnifierActivity> controller;
	private ConnectMagnifierActivity activity;

	@Before
	public void setUp() {
		// The model is set before the activity is built, so code reading Build.MODEL during start
		// sees it.
		ShadowBuild.setModel("PGI400");
		final Camera camera = Camera.open(0);
		final Camera.Parameters parameters = camera.getParameters();
		parameters.set("zoom-supported", "true");
		// max-zoom 3 gives zoom indexes 0 to 3 into zoom-ratios, which the Camera API states in
		// hundredths. So 100 is 1x and 800 is 8x, the getCurrentZoom the zoom test reaches at the
		// top.
		parameters.set("max-zoom", "3");
		parameters.set("zoom-ratios", "100,200,400,800");
		parameters.set("horizontal-view-angle", "60");
		parameters.set("vertical-view-angle", "45");
		parameters.set("flash-mode-values", "off,torch");
		camera.setParameters(parameters);
		// The parameters are set on a camera that is then released, leaving it free for the
		// activity to open.
		camera.release();
		final SensorManager sensors = (SensorManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.SENSOR_SERVICE);
		// The sensor is added before the activity starts so the activity can find it. The reading
		// is sent only after setup, because only listeners already registered receive it.
		final Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).addSensor(accelerometer);
		// Iris's state starts afresh, listening to this application's dock reports.
		ReflectionHelpers.setStaticField(IrisCore.class, "instance", null);
		// The run's other tests leave their images in the gallery.
		GalleryTest.clear(new File(IrisApplication.imagesFolder));
		// The activity is built only after the core reset and the folder clear, so its start sees
		// both.
		controller = Robolectric.buildActivity(ConnectMagnifierActivity.class).setup();
		activity = controller.get();
		// The device lies flat.
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(accelerometer)
				.setValues(new float[] {0f, 0f, 9.8f}).build());
	}

	@After
	public void tearDown() {
		// The light test sets this static flag; resetting it keeps the flag from carrying into
		// later tests.
		IrisApplication.undockedLightAllowed = false;
		controller.pause().stop().destroy();
		// CameraController is a singleton, so it is released here rather than carried into the
		// next test.
		CameraController.getInstance().release();
	}

	/**
	 * Down and up share one timestamp, which makes a short press. The handlers are called
	 * directly, not through dispatch.
	 */
	private void press(final int keyCode) {
		final long now = SystemClock.uptimeMillis();
		activity.onKeyDown(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, keyCode, 0));
		activity.onKeyUp(keyCode, new KeyEvent(now, now, KeyEvent.ACTION_UP, keyCode, 0));
	}

	@Test
	public void zoomKeysChangeTheZoomWithinItsLimits() {
		// Trace: zoom starts at 1 and VOLUME_DOWN leaves it there. Two VOLUME_UP make getZoom 3
		// while getCurrentZoom reads 2, and one VOLUME_DOWN brings getZoom back to 2. Thirty more
		// presses stop at getMaxZoom, with 8 current.
		final CameraController camera = CameraController.getInstance();
		assertEquals(1f, camera.getZoom(), 0f);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(1f, camera.getZoom(), 0f);

		press(KeyEvent.KEYCODE_VOLUME_UP);
		press(KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(3f, camera.getZoom(), 0f);
		assertEquals(2f, camera.getCurrentZoom(), 0f);
		press(KeyEvent.KEYCODE_VOLUME_DOWN);
		assertEquals(2f, camera.getZoom(), 0f);

		for (int i = 0; i < 30; i++) {
			press(KeyEvent.KEYCODE_VOLUME_UP);
		}
		assertEquals(camera.getMaxZoom(), camera.getZoom(), 0f);
		assertEquals(8f, camera.getCurrentZoom(), 0f);
	}

	private void capture() {
		// The capture goes through the banner handler with the capture button's view; idling runs
		// what the capture posted.
		activity.onButtonBannerClicked(activity.findViewById(ViewIds.capture_button));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aCaptureOpensTheImageViewerAndWritesNoPicture() {
		// The buffer is emptied first, so finding it non-null afterwards shows this capture filled
		// it.
		CaptureState.getInstance().imageBuffer = null;
		capture();

		// The image viewer names the capture and keeps it only once saved: the magnifier writes none.
		assertNotNull(CaptureState.getInstance().imageBuffer);
		final String[] images = new File(IrisApplication.imagesFolder).list();
		// list returns null when the folder is missing, as setUp left it, and that counts as no
		// pictures.
		assertEquals(0, images == null ? 0 : images.length);
		final Intent viewer = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals("com.tallavia.iris.activity.ImageViewerActivity", viewer.getComponent().getClassName());
		// The viewer is started for a result with Caller 202.
		assertEquals(202, viewer.getIntExtra("Caller", 0));
	}

	@Test
	public void multiCapturesMakeADocumentThatItsFirstPageTitles() {
		// The mode is stored by its index in magnifierMode. A result with request code 103, the
		// code the magnifier settings screen is started with in the settings test, stands for the
		// return from those settings.
		AppSettings.getInstance().magnifierMode.saveInt(AppSettings.getInstance().magnifierMode.indexOf("multiCaptureMode"));
		activity.onActivityResult(103, Activity.RESULT_OK, null);
		capture();
		capture();

		// Two captures in this mode make folder 0000001, holding both pages and an index.
		final File document = new File(IrisApplication.imagesFolder, "0000001");
		assertTrue(FileUtils.isPageDirectory(document));
		final String[] files = document.list();
		Arrays.sort(files);
		assertArrayEquals(new String[] {"0000001.jpg", "0000002.jpg", "index.xml"}, files);
		// The background OCR of page 1 titles the document and keeps the page's name.
		final File page = new File(document, "0000001.jpg");
		// Saving a segmentation of page 1 with this text gives the index the title Keeper, and the
		// page file keeps its name.
		Page.create("The Lighthouse Keeper", false, false).saveSegmentation(page.getPath(), "1", true);
		assertTrue(page.exists());
		assertEquals("Keeper", new PageSegmentationSerializer().unserializeDocIndex(new File(document, "index.xml").getPath()).title);
	}

	@Test
	public void theSettingsButtonOpensTheConfiguratorAndALongBackTheMagnifierSettings() {
		activity.onButtonBannerClicked(activity.findViewById(ViewIds.settings_button));
		assertEquals(ConfiguratorActivity.class.getName(),
				shadowOf(activity).getNextStartedActivityForResult().intent.getComponent().getClassName());

		// Only ACTION_DOWN is sent for BACK. A second of looper time with the key held starts
		// MagnifierSettings for request 103.
		final long now = SystemClock.uptimeMillis();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		final ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(MagnifierSettings.class.getName(), settings.intent.getComponent().getClassName());
		assertEquals(103, settings.requestCode);
	}

	@Test
	public void theLightButtonSwitchesTheTorchWhereTheLightIsAllowed() {
		// These preview-session parameters are the object whose flash mode the light buttons
		// change, so they are read again after each click.
		final Camera.Parameters camera = CameraController.getInstance().preview.session.parameters;
		// Undocked, the banner has no light button.
		assertEquals(View.GONE, activity.findViewById(ViewIds.light_button).getVisibility());
		assertEquals(View.GONE, activity.findViewById(ViewIds.light_alt_button).getVisibility());

		IrisApplication.undockedLightAllowed = true;
		// Clicks go straight to the banner handler, so a button counts even while hidden. With a
		// second of looper time between clicks: alt shows the light button; light sets flash off
		// and shows alt; alt again sets torch.
		activity.onButtonBannerClicked(activity.findViewById(ViewIds.light_alt_button));
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.light_button).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.onButtonBannerClicked(activity.findViewById(ViewIds.light_button));
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getFlashMode());
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.light_alt_button).getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		activity.onButtonBannerClicked(activity.findViewById(ViewIds.light_alt_button));
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getFlashMode());
		// Each face shows its word in the scheme's two colours, the on face with them swapped.
		final Button on = activity.findViewById(ViewIds.light_button);
		final Button off = activity.findViewById(ViewIds.light_alt_button);
		assertEquals(Color.WHITE, ((ColorDrawable) on.getBackground()).getColor());
		assertEquals(Color.BLACK, on.getCurrentTextColor());
		assertEquals(Color.BLACK, ((ColorDrawable) off.getBackground()).getColor());
		assertEquals(Color.WHITE, off.getCurrentTextColor());
	}

	@Test
	public void aLongPressSwitchesTheLightOffAndOn() {
		// The setting starts enabled here: the first long press leaves it false and the second
		// leaves it true.
		for (final boolean light : new boolean[] {false, true}) {
			final long down = SystemClock.uptimeMillis();
			// Down and up land on the same point, one second of looper time apart, which makes a
			// long press.
			activity.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1280, 560, 0));
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			activity.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1280, 560, 0));
			assertEquals(light, AppSettings.getInstance().lightSetting.isEnabled());
		}
	}

	@Test
	public void dockingShowsTheLightButtonAndUndockingHidesIt() {
		final Context context = RuntimeEnvironment.getApplication();
		// Once Dock.dock has reported a device and the looper has idled, the light's off face
		// shows. IrisCore keeps the device it saw as dockedDevice.
		Dock.dock(context);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, activity.findViewById(ViewIds.light_alt_button).getVisibility());

		// The detach broadcast carries that same device, after which the light button hides again.
		context.sendBroadcast(new Intent(UsbManager.ACTION_USB_DEVICE_DETACHED)
				.putExtra(UsbManager.EXTRA_DEVICE, IrisCore.getInstance().dockedDevice));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.GONE, activity.findViewById(ViewIds.light_alt_button).getVisibility());
	}

	@Test
	public void theModeKeysStepThroughTheDevicesList() {
		// NUMPAD_ADD steps forward through Positive, Negative and Color, and NUMPAD_SUBTRACT steps
		// back one.
		press(KeyEvent.KEYCODE_NUMPAD_ADD);
		assertEquals("Positive", AppSettings.getInstance().getProcessingList().getTitle());
		press(KeyEvent.KEYCODE_NUMPAD_ADD);
		assertEquals("Negative", AppSettings.getInstance().getProcessingList().getTitle());
		press(KeyEvent.KEYCODE_NUMPAD_ADD);
		assertEquals("Color", AppSettings.getInstance().getProcessingList().getTitle());
		press(KeyEvent.KEYCODE_NUMPAD_SUBTRACT);
		assertEquals("Negative", AppSettings.getInstance().getProcessingList().getTitle());
	}
}
