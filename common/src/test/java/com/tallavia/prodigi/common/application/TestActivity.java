/*
 * Counts each zoom-in, zoom-out, back, long back, preferences-loaded and capture-reset call in
 * package-visible fields, and logs battery events as text, so tests can read back what
 * CommonActivity dispatched to the screen.
 */
package com.tallavia.prodigi.common.application;

import android.os.Bundle;
import android.widget.FrameLayout;

import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * A screen on CommonActivity with a button banner (back and up), which counts the key actions.
 */
public class TestActivity extends CommonActivity {

	int zoomIn;
	int zoomOut;
	int back;
	int longBack;
	int loaded;
	int up;
	/**
	 * Each onBatteryChanged appends the level, "+" when charging or "-" when not, "!" when the
	 * charge state changed, then a space, so (80, true, true) adds "80+! "; each refreshBattery
	 * appends "? ".
	 */
	String battery = "";

	@Override
	protected ActionMap createActionMap() {
		return new ActionMap(0);
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(new FrameLayout(this));
		// The banner's listener counts capture resets in up; scrolling down is ignored.
		addButtonBanner(new ScrollListener() {
			@Override
			public void onCaptureReset() {
				up++;
			}

			@Override
			public void scrollDown() {
			}
		}, BannerButton.BACK, BannerButton.UP);
	}

	@Override
	public void onZoomIn() {
		zoomIn++;
	}

	@Override
	public void onZoomOut() {
		zoomOut++;
	}

	@Override
	public void onBackPressed() {
		back++;
	}

	@Override
	public void onBackLongPress() {
		longBack++;
	}

	@Override
	public boolean onBatteryChanged(final int level, final boolean isCharging, final boolean chargeStateChanged) {
		battery += level + (isCharging ? "+" : "-") + (chargeStateChanged ? "!" : "") + " ";
		return true;
	}

	@Override
	public void refreshBattery() {
		battery += "? ";
	}

	@Override
	public void onPreferencesLoaded() {
		// The base handling runs first, so loaded only rises after it has returned.
		super.onPreferencesLoaded();
		loaded++;
	}
}
