package com.tallavia.prodigi.common.ui;

/**
 * Takes the presses of a button banner's buttons in place of the activity's defaults, once set
 * as the banner's listener. The up and down calls carry the button's view id; a release
 * follows each press.
 */
public interface ButtonBannerListener {
	void openSettings();

	void requestCapture();

	void onUpPressed(int id);

	void onDownPressed(int id);

	void onUpHeld(int id);

	void onDownHeld(int id);

	void onButtonReleased();

	void onTransferIdle();
}
