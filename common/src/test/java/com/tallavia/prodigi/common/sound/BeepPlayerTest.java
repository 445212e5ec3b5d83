/*
 * Checks that BeepPlayer plays a tone through the platform ToneGenerator while the soundsPref
 * preference is on and plays nothing once it is set false, using Robolectric's record of played
 * tones.
 */
package com.tallavia.prodigi.common.sound;

import static org.junit.Assert.assertEquals;

import android.media.ToneGenerator;
import android.preference.PreferenceManager;

import com.tallavia.prodigi.common.application.CommonApplication;
import com.tallavia.prodigi.common.application.TestApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApplication.class)
public class BeepPlayerTest {

	@Test
	public void soundsPlayOnlyWhileTheSoundsSettingIsOn() {
		// The limit-reached beep is expected to play as TONE_PROP_NACK.
		BeepPlayer.getInstance().play(BeepType.BEEP_LIMIT_REACHED);
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		assertEquals(ToneGenerator.TONE_PROP_NACK, ShadowToneGenerator.getPlayedTones().get(0).type());

		PreferenceManager.getDefaultSharedPreferences(CommonApplication.getContext()).edit()
				.putBoolean("soundsPref", false).commit();
		BeepPlayer.getInstance().play(BeepType.BEEP);
		// The count stays at 1 because the second play is silenced by the setting.
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
	}
}
