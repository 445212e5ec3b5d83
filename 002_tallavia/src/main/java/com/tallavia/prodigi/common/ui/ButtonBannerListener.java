package com.tallavia.prodigi.common.ui;

/**
 * Takes the presses of a button banner's buttons in place of the activity's defaults, once set
 * as the banner's listener. The transfer calls carry the pressed button's view id: started for
 * up, progress for down, cancelled at the release.
 */
public interface ButtonBannerListener {
	void openSettings();

	void requestCapture();

	void onTransferStarted(int id);

	void onTransferProgress(int id);

	void onTransferCompleted(int id);

	void onTransferFailed(int id);

	void onTransferCancelled();

	void onTransferIdle();
}
