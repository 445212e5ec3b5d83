/*
 * Tests EditSettingsActivity by opening it with a title resource, a folder path and an optional
 * starting value. It types characters straight into the edit field, then triggers IME Done. An
 * empty field or an unchanged value is refused, and the activity stays open. An accepted value
 * finishes the activity with RESULT_OK, the filtered Value and the Path passed back unchanged.
 */
package com.tallavia.iris.activity.editsettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;

import com.tallavia.iris.activity.R;
import com.tallavia.iris.preferences.AppSettingsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = AppSettingsTest.SettingsApplication.class)
public class EditSettingsActivityTest {

	private EditSettingsActivity open(final String value) {
		// MenuTitle is a string resource id, shown as the title "Contrast"; Path is only carried
		// through to the result.
		final Intent intent = new Intent().putExtra("MenuTitle", R.string.settings_contrast).putExtra("Path", "/sdcard/Prodigi/Images");
		// With no value, the Value extra is left out entirely, and the field starts empty.
		if (value != null) {
			intent.putExtra("Value", value);
		}
		final EditSettingsActivity activity = Robolectric.buildActivity(EditSettingsActivity.class, intent).setup().get();
		// Lets posted work, such as giving the field focus, run before the test checks it.
		ShadowLooper.idleMainLooper();
		return activity;
	}

	/**
	 * Appends one character at a time to the field's Editable, so any input filters on the field
	 * act on each character as typing would.
	 */
	private static void type(final EditSettingsActivity activity, final String keys) {
		for (final char key : keys.toCharArray()) {
			activity.settingsView.editText.getText().append(key);
		}
	}

	@Test
	public void aTypedNameIsFilteredAndReturned() {
		final EditSettingsActivity activity = open(null);
		assertEquals("Contrast", activity.settingsView.titleView.getText().toString());
		assertTrue(activity.settingsView.editText.hasFocus());

		// Done on an empty field is refused.
		activity.settingsView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(activity.isFinishing());

		type(activity, "Trip 2/é_b");
		// The space and the slash are dropped, while letters, digits, the accented letter and the
		// underscore are kept.
		assertEquals("Trip2é_b", activity.settingsView.editText.getText().toString());
		activity.settingsView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		final Intent result = shadowOf(activity).getResultIntent();
		assertEquals("Trip2é_b", result.getStringExtra("Value"));
		assertEquals("/sdcard/Prodigi/Images", result.getStringExtra("Path"));
	}

	@Test
	public void theUnchangedNameIsRefused() {
		final EditSettingsActivity activity = open("Letters");
		assertEquals("Letters", activity.settingsView.editText.getText().toString());
		activity.settingsView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertFalse(activity.isFinishing());

		// Appending one character makes the value differ from the starting "Letters", so Done is
		// then accepted.
		type(activity, "2");
		activity.settingsView.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
		assertEquals("Letters2", shadowOf(activity).getResultIntent().getStringExtra("Value"));
	}
}
