package com.tallavia.prodigi.common.ui.message;

import android.view.Gravity;

/**
 * Where an on-screen message shows: in the middle of the screen or at its lower edge.
 */
public enum MessageStyle {
	CENTERED(Gravity.CENTER), EDGE(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

	public final int gravity;

	MessageStyle(final int gravity) {
		this.gravity = gravity;
	}
}
