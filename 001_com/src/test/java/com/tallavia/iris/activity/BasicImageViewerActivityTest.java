/*
 * Writes a solid-colour PNG to a temporary folder, opens the basic image viewer on it through the
 * "File" extra, and drives the viewer with volume keys and banner buttons. The first test draws
 * the zoom view into a screen-sized bitmap, then follows the ZoomState scale from full page up to
 * its limit and back down. The second test checks that the settings button starts the viewer's
 * settings activity.
 */
package com.tallavia.iris.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;

import com.tallavia.iris.activity.settings.BasicImageViewerSettings;
import com.tallavia.iris.preferences.AppSettingsTest;
import com.tallavia.iris.view.ZoomState;
import com.tallavia.prodigi.common.ViewIds;
import com.tallavia.prodigi.common.ui.ScreenInfo;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class BasicImageViewerActivityTest {

	/**
	 * Gives each test a fresh folder that JUnit deletes afterwards, so page.png never clashes
	 * between tests.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void theImageIsShownAndTheZoomKeysZoomWithinTheLimits() throws Exception {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicImageViewerActivity.class);
		intent.putExtra("File", savedImage(Color.BLUE).getPath());
		final BasicImageViewerActivity viewer = Robolectric.buildActivity(BasicImageViewerActivity.class, intent)
				.setup().get();

		final Bitmap screen = Bitmap.createBitmap(ScreenInfo.width, ScreenInfo.height, Bitmap.Config.ARGB_8888);
		viewer.zoomView.draw(new Canvas(screen));
		// The 400 by 300 image covers the centre of the screen, so the middle pixel reads back the
		// blue it was filled with.
		assertEquals(Color.BLUE, screen.getPixel(ScreenInfo.width / 2, ScreenInfo.height / 2));
		// Nothing is being read: no progress circle stands over the page.
		assertEquals(View.GONE, viewer.findViewById(R.id.progress_bar).getVisibility());

		// In full page, a press of a zoom key goes to the preferred zoom.
		final ZoomState zoom = viewer.zoomView.zoomHolder;
		assertEquals(1f, zoom.scale, 0f);
		press(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		assertEquals(4f, zoom.scale, 0.01f);

		// The banner's up button is a step of the same hold.
		viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.up_button));
		// The banner button moves the scale from 4 to 4.4, within the 0.01 tolerance.
		assertEquals(4.4f, zoom.scale, 0.01f);
		for (int i = 0; i < 60; i++) {
			press(viewer, KeyEvent.KEYCODE_VOLUME_UP);
		}
		// The scale ends at exactly 80, asserted with zero tolerance, so further presses stop at
		// that upper limit.
		assertEquals(80f, zoom.scale, 0f);

		// Holding the other key zooms out, down to the whole page.
		final long start = System.currentTimeMillis();
		for (int i = 0; i < 60; i++) {
			// Each event comes 200 ms after the last and carries i as its repeat count, as a held
			// key does. The very first event already lowers the scale, and after sixty events the
			// scale rests at exactly 1.
			viewer.onKeyDown(KeyEvent.KEYCODE_VOLUME_DOWN, new KeyEvent(start + 200 * i, start + 200 * i,
					KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN, i));
			if (i == 0) {
				assertTrue(zoom.scale < 80f);
			}
		}
		assertEquals(1f, zoom.scale, 0f);
	}

	@Test
	public void theSettingsButtonOpensTheViewersSettings() throws Exception {
		final Intent intent = new Intent(RuntimeEnvironment.getApplication(), BasicImageViewerActivity.class);
		intent.putExtra("File", savedImage(Color.BLUE).getPath());
		final BasicImageViewerActivity viewer = Robolectric.buildActivity(BasicImageViewerActivity.class, intent)
				.setup().get();
		viewer.onButtonBannerClicked(viewer.findViewById(ViewIds.settings_button));
		final Intent started = shadowOf(viewer).getNextStartedActivity();
		assertEquals(BasicImageViewerSettings.class.getName(), started.getComponent().getClassName());
	}

	private static void press(final BasicImageViewerActivity viewer, final int key) {
		final long now = System.currentTimeMillis();
		// Each press is a down followed by an up 50 ms later, both with repeat count 0, so every
		// press counts as a fresh one.
		viewer.onKeyDown(key, new KeyEvent(now, now, KeyEvent.ACTION_DOWN, key, 0));
		viewer.onKeyUp(key, new KeyEvent(now, now + 50, KeyEvent.ACTION_UP, key, 0));
	}

	private File savedImage(final int color) throws IOException {
		// A 400 by 300 image in one colour. The PNG is written at quality 100, and the stream is
		// closed before the file is returned.
		final Bitmap image = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
		image.eraseColor(color);
		final File file = folder.newFile("page.png");
		try (FileOutputStream out = new FileOutputStream(file)) {
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return file;
	}
}
