package com.tallavia.iris.activity.magnifier;

/**
 * The live magnifier: a capture opens the picture in the image viewer.
 */
final class PreviewState extends MagnifierState {

	PreviewState(final MagnifierActivity activity) {
		super(activity);
	}
}
