package com.tallavia.iris.activity.magnifier;

/**
 * A way of using the magnifier, started and stopped by its activity: the live preview or the
 * capture of numbered pages. The state's callbacks go to the activity through
 * MagnifierActivityCallbacks.
 */
abstract class MagnifierState implements MagnifierCallbacks {

	protected final MagnifierActivity activity;
	private final MagnifierCallbacks callbacks;
	/** Cleared once the banner has been dismissed or the zoom went out. */
	protected boolean tapEnabled = true;

	MagnifierState(final MagnifierActivity activity) {
		this.activity = activity;
		this.callbacks = new MagnifierActivityCallbacks(activity);
	}

	void start() {
		tapEnabled = true;
	}

	void stop() {
	}

	void setTapEnabled(final boolean enabled) {
		tapEnabled = enabled;
	}

	/**
	 * Goes back to the home zoom.
	 */
	void goHome() {
		activity.returnHome();
	}

	@Override
	public void showMainSettings() {
		callbacks.showMainSettings();
	}

	@Override
	public void showSecondarySettings() {
		callbacks.showSecondarySettings();
	}

	@Override
	public void capture(final boolean flash) {
		callbacks.capture(flash);
	}

	@Override
	public void openImageViewer() {
		callbacks.openImageViewer();
	}

	@Override
	public void toggleSubSettings() {
		callbacks.toggleSubSettings();
	}
}
