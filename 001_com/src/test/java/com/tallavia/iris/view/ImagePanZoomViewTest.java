/*
 * Robolectric tests for ImagePanZoomView. Before each test, a plain activity is built and shows
 * the view, which gets vibration feedback, a ZoomController and a 400×300 all-red bitmap. The
 * tests read the view's results in three ways: the pixels it draws into a screen-sized bitmap, the
 * controller's scale and the view's limitReached flag after repeated zoom steps, and the visible
 * rectangle before and after a drag made of dispatched touch events.
 */
package com.tallavia.iris.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.MotionEvent;

import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.vibration.VibrationFeedbackImpl;
import com.tallavia.iris.zoom.ZoomController;
import com.tallavia.prodigi.common.ui.ScreenInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode makes Canvas drawing produce real pixels, so theImageIsDrawn can read back
 * the colour that the view painted.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImagePanZoomViewTest {

	private ImagePanZoomView view;
	private ZoomController zoom;

	@Before
	public void showAnImage() {
		// setup() takes the activity through create, start and resume, so the view is attached to
		// a live window before it is given a bitmap.
		final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		view = new ImagePanZoomView(activity, null);
		// The feedback player is set through the field directly before zooming begins.
		view.soundPlayer = new VibrationFeedbackImpl();
		zoom = new ZoomController();
		view.setZoomModel(zoom);
		activity.setContentView(view);
		final Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		image.eraseColor(Color.RED);
		view.setBitmap(image);
	}

	@Test
	public void theImageIsDrawn() {
		// The canvas is the size of the screen, so a red pixel at its centre means the scaled
		// image covers the middle of the view.
		final Bitmap screen = Bitmap.createBitmap(ScreenInfo.width, ScreenInfo.height, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(screen));
		assertEquals(Color.RED, screen.getPixel(ScreenInfo.width / 2, ScreenInfo.height / 2));
	}

	@Test
	public void zoomStaysWithinItsLimits() {
		view.setZoomMode(true);
		// One zoom-in step must already raise the scale above 1.
		final float first = zoom.scale;
		assertTrue(first > 1f);
		for (int i = 0; i < 100; i++) {
			view.setZoomMode(true);
		}
		// After 101 zoom-in steps, the scale sits exactly at its upper bound of 80 and the view
		// reports that the limit was reached.
		assertEquals(80f, zoom.scale, 0f);
		assertTrue(view.limitReached);
		for (int i = 0; i < 100; i++) {
			view.setZoomMode(false);
		}
		// One hundred zoom-out steps bring the scale back to exactly 1, not below it.
		assertEquals(1f, zoom.scale, 0f);
	}

	@Test
	public void aDragPansTheZoomedImage() {
		// Ten zoom-in steps make the image larger than the view, so there is room to pan.
		for (int i = 0; i < 10; i++) {
			view.setZoomMode(true);
		}
		view.enableTouch();
		final int left = view.getVisibleRect().left;
		final float x = ScreenInfo.width / 2f;
		final float y = ScreenInfo.height / 2f;
		// The drag goes from the centre to 50 pixels left, in five moves of 10 pixels each, and
		// then lifts.
		touch(MotionEvent.ACTION_DOWN, x, y);
		for (int step = 1; step <= 5; step++) {
			touch(MotionEvent.ACTION_MOVE, x - 10 * step, y);
		}
		touch(MotionEvent.ACTION_UP, x - 50, y);
		// Dragging the finger left shows more of the image's right side.
		assertTrue(view.getVisibleRect().left > left);
	}

	private void touch(final int action, final float x, final float y) {
		// The down time and event time are both 0 and the meta state is 0; the event is recycled
		// once it has been dispatched.
		final MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
