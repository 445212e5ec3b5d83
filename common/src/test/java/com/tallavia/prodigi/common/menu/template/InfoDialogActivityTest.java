/*
 * Checks that InfoDialogActivity shows the string resource it receives as the MessageString int
 * extra, and that clicking its message view finishes the activity.
 */
package com.tallavia.prodigi.common.menu.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tallavia.prodigi.common.R;
import com.tallavia.prodigi.common.application.TestApplication;
import com.tallavia.prodigi.common.view.MessageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class InfoDialogActivityTest {

	@Test
	public void showsTheMessageItIsGivenAndCloses() {
		// The extra carries a resource id, not text; the test expects LOW_BATTERY to show as "Low
		// battery".
		final Intent intent = new Intent().putExtra("MessageString", R.string.LOW_BATTERY);
		final InfoDialogActivity activity = Robolectric.buildActivity(InfoDialogActivity.class, intent).setup().get();

		final MessageView view = (MessageView) activity.findViewById(R.id.message_view);
		assertEquals("Low battery", view.getText());

		view.performClick();
		assertTrue(activity.isFinishing());
	}
}
