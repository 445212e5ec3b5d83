package com.tallavia.iris.activity;

import android.content.Intent;
import android.os.Bundle;

import com.tallavia.prodigi.common.application.BasicActivity;

import java.util.Timer;

/**
 * A blank screen that stands for Iris for a moment, then hands on to the launcher.
 */
public class ApplicationStubActivity extends BasicActivity {
	private final Timer timer = new Timer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		timer.schedule(new StubTimerTask(this), 1000);
	}

	static void stopTimer(ApplicationStubActivity activity) {
		activity.timer.cancel();
	}

	void proceed() {
		startActivity(new Intent(this, ApplicationLauncherActivity.class));
		finish();
	}
}
