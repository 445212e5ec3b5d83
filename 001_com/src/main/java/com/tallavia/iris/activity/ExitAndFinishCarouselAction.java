/*
 * An item action that sets the carousel activity's state to EXIT and only then finishes that
 * activity.
 */
package com.tallavia.iris.activity;

import com.tallavia.iris.carousel.ItemAction;
import com.tallavia.prodigi.common.application.ActivityState;

final class ExitAndFinishCarouselAction implements ItemAction {

	ExitAndFinishCarouselAction() {
	}

	@Override
	public void open(CarouselBaseActivity activity) {
		activity.setState(ActivityState.EXIT);
		activity.finish();
	}
}
