package com.tallavia.prodigi.common.ui.navigation;

/**
 * The screen actions that the navigation gestures ask for.
 */
public interface NavigationListener {
	/** Two fingers swiped up: volume up. */
	void onVolumeUpReleased();

	/** Two fingers swiped down: volume down. */
	void onReset();

	/** Three fingers tapped: go home. */
	void onHomeRequested();

	/** Two fingers tapped: fold or unfold the button banner. */
	void toggleBanner();

	/** One finger tapped: fold the button banner. */
	void collapseBanner();
}
