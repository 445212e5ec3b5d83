/*
 * A menu tile that beeps, attaches the serialized preference registry as an extra and starts its
 * stored intent with a plain start rather than a start for result.
 */
package com.tallavia.iris.simpleMode;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.preferences.PreferenceRegistry;

/** A menu item that launches an intent. */
public final class IntentItem extends MenuItem {

	/** The launch intent. */
	private final Intent	launchIntent;

	/**
	 * Instantiates a new intent item.
	 */
	public IntentItem(final int text, final int icon, final Intent intent, final Activity act, final ViewGroup menuGrid) {
		super(text, icon, intent, act, menuGrid);
		this.launchIntent = intent;

		// A null intent is allowed; the tile is still built, but launch then does nothing.
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
	}

	@Override
	public final void launch(final Activity activity) {
		if (this.launchIntent != null) {
			BeepPlayer.getInstance().play(BeepType.SELECT);
			// The extra is overwritten on every launch, so the started app gets the preferences as
			// they are at tap time.
			launchIntent.putExtra("preferencesExtra", PreferenceRegistry.getInstance().serialize());
			activity.startActivity(launchIntent);
		}
	}
}
