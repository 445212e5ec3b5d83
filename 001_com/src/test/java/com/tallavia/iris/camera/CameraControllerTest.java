/*
 * Robolectric tests on the CameraController instance, against a camera whose parameters are set
 * before each test. Those parameters give four zoom steps (1x, 1.5x, 2x and 4x) and two flash
 * modes, off and torch. The tests start the preview and then check zoom clamping and stepping,
 * reset and refocus, nested picture requests, and the torch. The controller is released after each
 * test.
 */
package com.tallavia.iris.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.view.ZoomState;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class CameraControllerTest {

	/**
	 * The instance comes from getInstance and is released after every test, so each test starts
	 * the preview again.
	 */
	private final CameraController controller = CameraController.getInstance();

	@Before
	public void giveTheCameraZoomSteps() {
		final Camera camera = Camera.open(0);
		final Camera.Parameters parameters = camera.getParameters();
		parameters.set("zoom-supported", "true");
		// The ratios are in hundredths, one for each zoom index from 0 to max-zoom 3: 1x, 1.5x, 2x
		// and 4x.
		parameters.set("max-zoom", "3");
		parameters.set("zoom-ratios", "100,150,200,400");
		parameters.set("flash-mode-values", "off,torch");
		camera.setParameters(parameters);
		camera.release();
	}

	@After
	public void releaseTheCamera() {
		controller.release();
	}

	@Test
	public void zoomStaysWithinTheCameraSteps() {
		controller.startPreview();
		assertFalse(controller.isPreviewStopped());

		// A request of 3x lies between the 2x and 4x steps and gives 2x. getZoom still reports the
		// 3x asked for. In the same way 1.7 gives 1.5, and 0.5, below the lowest step, gives 1.
		controller.onValueChanged(3f);
		assertEquals(2f, controller.getCurrentZoom(), 0f);
		assertEquals(3f, controller.getZoom(), 0f);
		controller.onValueChanged(controller.getMaxZoom());
		assertEquals(4f, controller.getCurrentZoom(), 0f);
		controller.onValueChanged(0.5f);
		assertEquals(1f, controller.getCurrentZoom(), 0f);
		assertEquals(1.5f, controller.getZoomFor(1.7f), 0f);

		controller.stopPreview();
		assertTrue(controller.isPreviewStopped());
		assertEquals(1f, controller.getCurrentZoom(), 0f);
	}

	@Test
	public void resetGoesToTheSavedZoomAndRefocusFollowsAutofocus() {
		controller.startPreview();
		// ZoomState starts at its default. Its reset moves the camera to 4x, after which it is no
		// longer at the default.
		final ZoomState zoom = new ZoomState(controller);
		controller.setViewConfig(zoom);
		assertTrue(zoom.isAtDefault());

		zoom.reset();
		assertEquals(4f, controller.getCurrentZoom(), 0f);
		assertFalse(zoom.isAtDefault());

		controller.refocus();
		// Shadow.extract reaches the shadow behind the controller's own camera, which records
		// whether autofocus was requested.
		final ShadowCamera camera = Shadow.extract(controller.preview.session.camera);
		assertTrue(camera.hasRequestedAutoFocus());
	}

	@Test
	public void aPictureAskedForWhileOneIsTakenIsIgnored() {
		controller.startPreview();
		// A one-element array lets the anonymous callback count the pictures it receives.
		final int[] taken = {0};
		final Camera.PictureCallback callback = new Camera.PictureCallback() {
			@Override
			public void onPictureTaken(byte[] data, Camera camera) {
				taken[0]++;
				// This second request is made while the first picture is still being delivered.
				// The count staying at 1 shows that it was dropped. The later top-level call at
				// 432 is taken, because the first picture has finished by then.
				controller.takePicture(this);
			}
		};
		controller.takePicture(callback);
		assertEquals(1, taken[0]);
		controller.takePicture(callback);
		assertEquals(2, taken[0]);
	}

	@Test
	public void theLightFollowsEnableAndDisable() {
		controller.startPreview();
		final Camera camera = controller.preview.session.camera;
		controller.enableLight();
		// The torch mode is accepted because "torch" is among the flash modes set before the test.
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
		controller.disableLight();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
	}
}
