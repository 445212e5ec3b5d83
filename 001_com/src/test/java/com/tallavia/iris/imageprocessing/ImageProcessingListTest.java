/*
 * Robolectric tests on ImageProcessingList, whose image modes depend on the device model set
 * through ShadowBuild. They cover stepping through the modes in both directions with wrap-around,
 * reading the chosen mode back, an unknown model with no modes, and the pixel output of the two
 * black-and-white modes.
 */
package com.tallavia.iris.imageprocessing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import com.tallavia.iris.preferences.AppSettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBuild;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class ImageProcessingListTest {

	@Test
	public void theModeStepsThroughTheDeviceModelsListAndIsKept() {
		// The PGI400 list holds three modes in the order Color, Positive, Negative, starting at
		// Color.
		ShadowBuild.setModel("PGI400");
		ImageProcessingList list = new ImageProcessingList();
		assertTrue(list.loaded);
		assertEquals("Color", list.getTitle());

		assertTrue(list.moveActive(true));
		assertEquals("Positive", list.getTitle());
		assertTrue(list.moveActive(true));
		assertEquals("Negative", list.getTitle());
		assertTrue(list.moveActive(true));
		// Three forward steps wrap around to Color, and one step back from Color wraps to
		// Negative.
		assertEquals("Color", list.getTitle());
		assertTrue(list.moveActive(false));
		assertEquals("Negative", list.getTitle());

		// The choice is written to the app's files and read back from there.
		shadowOf(Looper.getMainLooper()).idle();
		// Idling first runs any work moveActive left on the main looper before a new list loads
		// the stored choice.
		assertEquals("Negative", new ImageProcessingList().getTitle());
	}

	@Test
	public void anUnknownModelHasNoModes() {
		ShadowBuild.setModel("unknown phone");
		ImageProcessingList list = new ImageProcessingList();
		// With no list for the model, nothing is loaded and moveActive reports no change.
		assertFalse(list.loaded);
		assertFalse(list.moveActive(true));
	}

	@Test
	public void positiveAndNegativeTurnThePictureBlackAndWhite() {
		ShadowBuild.setModel("PGI400");
		ImageProcessingList list = new ImageProcessingList();
		Bitmap page = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
		page.setPixel(0, 0, Color.rgb(200, 190, 180));
		page.setPixel(1, 0, Color.rgb(40, 30, 60));

		// Index 1 is Positive and index 2 is Negative, following the order above. The light pixel
		// (200,190,180) becomes white and the dark pixel (40,30,60) becomes black, and Negative
		// swaps the two.
		list.setActiveIp(1);
		Bitmap positive = list.processBitmap(page);
		assertEquals(Color.WHITE, positive.getPixel(0, 0));
		assertEquals(Color.BLACK, positive.getPixel(1, 0));

		list.setActiveIp(2);
		Bitmap negative = list.processBitmap(page);
		assertEquals(Color.BLACK, negative.getPixel(0, 0));
		assertEquals(Color.WHITE, negative.getPixel(1, 0));
	}
}
