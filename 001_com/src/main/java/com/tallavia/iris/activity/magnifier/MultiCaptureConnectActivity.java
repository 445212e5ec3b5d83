package com.tallavia.iris.activity.magnifier;

import android.os.Bundle;
import android.view.View;

import com.tallavia.iris.preferences.AppSettings;
import com.tallavia.prodigi.common.sound.BeepPlayer;
import com.tallavia.prodigi.common.sound.BeepType;
import com.tallavia.prodigi.common.ui.BannerButton;

/**
 * Multicapture custom Activity
 */
public class MultiCaptureConnectActivity extends ConnectMagnifierActivity {

	private String savedMode;
	private String fileName = "";
	private String filePath = "";
	private int pageAction = -1;
	MagnifierState multiCaptureState2;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		// The extras are read before super.onCreate because super calls resetStates, which passes them
		// on. Unless all three keys are present, the defaults "" and -1 are kept.
		if (extras != null && extras.containsKey("File") && extras.containsKey("Path") && extras.containsKey("PageAction")) {
			fileName = extras.getString("File");
			filePath = extras.getString("Path");
			pageAction = extras.getInt("PageAction");
		}

		super.onCreate(savedInstanceState);

		if (isAborted()) {
			return;
		}

		// set multicapture to on
		savedMode = AppSettings.getInstance().magnifierMode.getValue().label;
		AppSettings.getInstance().magnifierMode.saveInt(AppSettings.getInstance().magnifierMode.indexOf("multiCaptureMode"));

		buttonBanner.disable(BannerButton.UP, BannerButton.DOWN);
		multiCaptureButtonView.setVisibility(View.GONE);
		homeCurrentState();
	}

	@Override
	protected final void resetStates() {
		// Replaces the base resetStates, so defaultState and multiCaptureState are never created.
		this.multiCaptureState2 = new MultiCaptureController(this, messageView, pageAction, fileName, filePath);
		setState(this.multiCaptureState2);
	}

	@Override
	public void onDestroy() {
		// The saved mode is selected again before the base class cleans up.
		if (savedMode != null) {
			AppSettings.getInstance().magnifierMode.saveInt(AppSettings.getInstance().magnifierMode.indexOf(savedMode));
		}
		super.onDestroy();
	}

	@Override
	public final void openSettings() {

		// Settings cannot be opened here and only a beep plays.
		BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
	}

	@Override
	public final void onModeCycle(boolean direction) {
		BeepPlayer.getInstance().play(BeepType.BEEP_MIN_MAX);
	}
}
