/*
 * Clicks the two preference rows of SettingsTestActivity, then checks each row's text, the
 * background colour applied to the screen and the values that a new DefaultApplicationPreferences
 * reads back from storage.
 */
package com.tallavia.prodigi.common.preferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.ColorDrawable;
import android.widget.TextView;

import com.tallavia.prodigi.common.application.TestApplication;
import com.tallavia.prodigi.common.menu.MenuListView;
import com.tallavia.prodigi.common.preferences.items.ColorScheme;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class SettingsMenuTest {

	private static void select(final SettingsTestActivity activity, final int index) {
		final MenuListView list = activity.menu.menuView.listView;
		// The item index plus the ListView's header count gives the adapter position, and
		// subtracting the first visible position gives the child index.
		final int position = index + list.getHeaderViewsCount();
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
				list.getAdapter().getItemId(position));
		ShadowLooper.idleMainLooper();
	}

	private static String row(final SettingsTestActivity activity, final int index) {
		final MenuListView list = activity.menu.menuView.listView;
		return ((TextView) list.getChildAt(index + list.getHeaderViewsCount() - list.getFirstVisiblePosition())).getText()
				.toString();
	}

	@Test
	public void settingChangedInItsMenuIsShownStoredAndReadBack() {
		final SettingsTestActivity activity = Robolectric.buildActivity(SettingsTestActivity.class).setup().get();
		assertEquals("Colour scheme: White on black", row(activity, 0));

		// One click on the colour scheme row moves it from White on black to Black on white, and
		// the root view's background takes the new scheme's background colour.
		select(activity, 0);
		assertEquals("Colour scheme: Black on white", row(activity, 0));
		assertEquals(ColorScheme.WHITE_BLACK.backgroundColor,
				((ColorDrawable) activity.menu.menuView.getRootView().getBackground()).getColor());

		// One click on the sounds row shows it as Off.
		select(activity, 1);
		assertEquals("Sounds: Off", row(activity, 1));

		// A new preferences object reads from storage, so these checks show that the clicks were
		// saved and not only shown.
		final ApplicationPreferences readBack = new DefaultApplicationPreferences();
		assertEquals(ColorScheme.WHITE_BLACK, readBack.colorScheme.getCurrentScheme());
		assertFalse(readBack.sounds.getValue());
	}
}
