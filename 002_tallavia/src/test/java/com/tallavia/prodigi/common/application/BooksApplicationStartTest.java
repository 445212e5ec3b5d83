/*
 * Runs under BooksApplication and checks the shared library code on it. CommonApplication's
 * context must be a BooksApplication, and an InfoDialogActivity must show the low-battery text.
 * BatteryEventReceiver must record a battery broadcast only while a screen is alive. After the
 * only screen is destroyed, a broadcast with level 50 is ignored, so the stored level stays 55.
 */
package com.tallavia.prodigi.common.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;

import com.tallavia.books.BooksApplication;
import com.tallavia.prodigi.common.R;
import com.tallavia.prodigi.common.menu.template.InfoDialogActivity;
import com.tallavia.prodigi.common.system.BatteryEventReceiver;
import com.tallavia.prodigi.common.view.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/**
 * Books on the library: its application starts, a library screen opens on it, and the battery
 * receiver lives while a screen does.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BooksApplication.class)
public class BooksApplicationStartTest {

	@Test
	public void booksStartsAndALibraryScreenShowsItsMessage() {
		final Application application = (Application) CommonApplication.getContext().getApplicationContext();
		assertTrue(application instanceof BooksApplication);

		final ActivityController<InfoDialogActivity> controller = Robolectric.buildActivity(InfoDialogActivity.class,
				new Intent().putExtra("MessageString", R.string.LOW_BATTERY)).setup();
		// Lets the screen's queued work run so the message view has its text.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Low battery", ((MessageView) controller.get().findViewById(R.id.message_view)).getText());

		// The first screen registered the battery receiver.
		application.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 55));
		// Broadcasts are delivered on the main looper, so it is idled before the stored state is
		// read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(55, BatteryEventReceiver.getBatteryState().level);

		// The last screen unregistered it.
		controller.pause().stop().destroy();
		application.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING)
				.putExtra(BatteryManager.EXTRA_LEVEL, 50));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(55, BatteryEventReceiver.getBatteryState().level);
	}
}
